#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and
# links the app's and the libraries' resources with Debian's aapt into R classes and the
# resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar-dir classes-dir
    for a in "$1"/*.aar; do
        [ -e "$a" ] || continue
        d="$T/aar/$(basename "$a" .aar)"
        if [ ! -d "$d" ]; then
            unzip -qo "$a" -d "$d"
            rm -rf "$d"/res/*-v31
            find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} + 2>/dev/null || true
            find "$d/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) \
                -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
            for j in "$d/classes.jar" "$d"/libs/*.jar; do
                if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
            done
        fi
    done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
pkgs=()
for d in "$T"/aar/*/; do
    n=$(basename "$d")
    [ -e "$T/aars/$n.aar" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
[ -d stubs/res ] && pkgs+=(com.m7.imkfsdk)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$T/resources.ap_"
# Assets go in with jar: aapt refuses some non-ASCII folder names.
[ -d src/main/assets ] && jar -u -0 -f "$T/resources.ap_" -C src/main assets

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zallefen.drive.lic
PROPS
