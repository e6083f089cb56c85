/*
 * Describes one placeholder with an optional regex pattern. ParamType maps types to the regexes
 * that Navigator uses to pick extra types.
 */
package com.fendarel

class Schema(val pattern: String? = null, private val defaultValue: String? = null) {
    enum class ParamType(val regex: String) {
        INT("^[-+]?[0-9]+$"),
        FLOAT(""),
        DOUBLE(""),
        LONG(""),
        STRING("");

        companion object {
            /**
             * Exact string lookup, where an unknown pattern gives STRING.
             */
            fun fromRegex(regex: String): ParamType = values().associateBy(ParamType::regex)[regex] ?: STRING
        }
    }
}
