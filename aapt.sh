#!/bin/bash
# Unpacks every AAR (target/aar-files) into target/aars/<group.artifact>/, puts its classes on the class
# path (target/classes; androidx.test on the test class path), and makes R
# (target/generated-sources/r) and target/resources.ap_ with Debian's aapt from the app's resources
# and those of the AARs.
set -e
cd "$(dirname "$0")"
mkdir -p target/aars target/classes target/test-classes target/generated-sources/r src/main/assets
res=(); pkgs=()
for aar in target/aar-files/*.aar; do
    d=target/aars/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -q -o "$aar" -d "$d"
        out=target/classes
        case "$d" in target/aars/androidx.test.*) out=target/test-classes ;; esac
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -J target/generated-sources/r -F target/resources.ap_
