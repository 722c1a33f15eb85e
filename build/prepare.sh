#!/bin/bash
# Android steps Maven has no plugin for here (called by pom.xml in generate-sources):
# 1. unpacks the AARs that Maven copied to target/aar-files and puts each unpacked AAR's classes.jar (and libs/*.jar) into target/classes;
# 2. runs Debian's aapt over the app's res/ and every AAR's res/, writing R.java (final ids) for the app,
#    its library packages and each AAR package, and the resource package Robolectric reads;
# 3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
FRAMEWORK_RES="$1"
T="$2"
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
STAMP="$T/aars/.classes-unpacked"
if [ ! -f "$STAMP" ]; then
    mkdir -p "$T/aars"
    for aar in "$T"/aar-files/*.aar; do
        unzip -qo "$aar" -d "$T/aars/$(basename "$aar" .aar)"
    done
    for jar in "$T"/aars/*/classes.jar "$T"/aars/*/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    touch "$STAMP"
fi

PACKAGES="com.dh.commonlibrary:com.dh.mysharelib:com.dh.selectimagelib:com.tx.appversionmanagerlib:com.tx.commonwebviewlib"
RES_ARGS=(-S src/main/res)
for d in "$T"/aars/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        PACKAGES="$PACKAGES:$pkg"
    fi
done
GEN="$T/generated-sources/r"
rm -rf "$GEN"
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --extra-packages "$PACKAGES" \
    -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets \
    -I "$FRAMEWORK_RES" -J "$GEN" -F "$T/resources.ap_"
# BuildConfig.java and Manifest.java are sources of the first commit: keep only R.java
find "$GEN" -type f ! -name R.java -delete

ROOT=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.tx.txczsy
PROPS
