#!/usr/bin/env bash
# Makes the AARs usable without the Android Gradle plugin: unpacks their classes into target/classes
# (test-only AARs into target/test-classes), runs Debian's aapt over the app's and the AARs'
# resources to generate R and the resource package, and writes the file through which Robolectric
# finds that package. Maven runs it at generate-sources; $1 is the framework-res.apk to link against.
set -euo pipefail
framework=$1
target=target
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
    "$target/robolectric-config/com/android/tools"
res_args=()
packages=()

unpack() { # unpack AAR CLASS_DIR [with-resources]
    local dir=$work/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    [ "${3:-}" = with-resources ] || return 0
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        local package
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        case $package in
            # Their R classes are kept in src/main/java.
            androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;;
            *) packages+=("$package") ;;
        esac
    fi
}

for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes" with-resources
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" "${extra[@]}"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/app.ap_
android_custom_package=com.TordaRia
PROPERTIES
