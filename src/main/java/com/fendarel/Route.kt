/*
 * Holds a slash-separated URL pattern and its optional per-placeholder schemas.
 */
package com.fendarel

class Route(val url: String, val schemas: Map<String, Schema> = hashMapOf())
