#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars and target/test-aars,
# puts their classes on the class paths, and runs Debian's aapt to make R and the resource
# package that Robolectric loads. Runs in target/; $1 is the project folder, $2 framework-res.apk.
set -euo pipefail
base=$1
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
for f in aars/*.aar test-aars/*.aar; do
    d=aar/$(basename "$(dirname "$f")")/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
    out=classes
    case $f in test-aars/*) out=test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
    done
done
res=() packages=""
for d in aar/aars/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "${packages#:}" \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.dorsatia.bloggerapp
PROPS
