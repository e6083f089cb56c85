#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and makes R and the
# binary resource apk (read by Robolectric) with Debian's aapt.
# Usage: android-resources.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3

for kind in main test; do
  if [ "$kind" = main ]; then out=$target/classes; else out=$target/test-classes; fi
  mkdir -p "$out"
  for aar in "$target"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$kind/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module; the
    # test-only ones are left out, as their Kotlin is newer than the test compiler.
    exclude=(); if [ "$kind" = test ]; then exclude=(-x 'META-INF/*.kotlin_module'); fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$out" "${exclude[@]}"; fi
    done
  done
done

# Each library whose code reads its own R gets one, through --extra-packages.
packages=$(for manifest in "$target"/aar/main/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1
done | sort -u | paste -sd: -)
libraryRes=()
for res in "$target"/aar/main/*/res; do
  if [ -d "$res" ]; then libraryRes+=(-S "$res"); fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${libraryRes[@]}" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
