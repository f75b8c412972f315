#!/usr/bin/env bash
# Does the Android part of the build that Maven can't: unpacks the AARs (classes into target/classes,
# resources for aapt), compiles the AIDL and the resources (R classes and the resource apk that
# Robolectric reads), and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
out=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/aar" "$out/generated-sources/r" "$out/generated-sources/aidl"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/generated-sources/aidl" \
    "$out/test-classes/com/android/tools"

res_args=()
packages=com.zenvarex.statusbar
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # exit code 11: the jar has no META-INF to leave out
        [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done

aidl_files=$(find src/main/aidl -name '*.aidl' 2>/dev/null || true)
for f in $aidl_files; do
    aidl --lang=java -I src/main/aidl -o "$out/generated-sources/aidl" "$f"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.zenvarex.roados
EOF
