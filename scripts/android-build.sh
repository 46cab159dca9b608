#!/bin/bash
# Unpacks the support-library AARs that Maven copied to target/aar, puts their classes where javac
# and surefire see them, and runs Debian's aapt to make R and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar/unpacked
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=()
packages=()
for kind in main test; do
    for aar in $T/aar/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/unpacked/$kind/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        classes=$T/classes
        [ $kind = test ] && classes=$T/test-classes
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
        if [ $kind = main ] && [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
