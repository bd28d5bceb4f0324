#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class path, runs aapt
# once over the app's and the libraries' resources (R for each package, and the resource APK), and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    work=$target/aar-res/$name
    if [ ! -d "$work" ]; then
        mkdir -p "$work"
        unzip -q -o "$aar" -d "$work"
        [ -f "$work/classes.jar" ] && unzip -q -o "$work/classes.jar" -d "$target/classes"
        # aapt v1 only knows the long form of an id declaration
        [ -d "$work/res/values" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$work"/res/values/*.xml
    fi
    [ -d "$work/res" ] && res_args+=(-S "$work/res")
    if [ -s "$work/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bravitia.ebikehelper
PROPS
