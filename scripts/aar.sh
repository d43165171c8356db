#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes or target/test-classes,
# res/ for aapt) and runs aapt v1 to make R.java and the resource apk for Robolectric.
set -e
TARGET="$1"; RDIR="$2"; BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$RDIR" "$TARGET/aar-unpacked"

unpack() { # aar dir, classes dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        if [ "$1" != "$TARGET/aars" ] && [ -e "$TARGET/aars/$(basename "$aar")" ]; then continue; fi
        name=$(basename "$aar" .aar); dir="$TARGET/aar-unpacked/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
            if [ -d "$dir/res" ]; then
                find "$dir/res" -name '*.xml' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
                find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
            fi
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$TARGET/aars" "$TARGET/classes"
unpack "$TARGET/test-aars" "$TARGET/test-classes"

MANIFEST="$BASE/src/main/AndroidManifest.xml"
[ -f "$MANIFEST" ] || { echo "aar.sh: no manifest yet, aapt skipped"; exit 0; }
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for aar in "$TARGET/aars"/*.aar; do
    dir="$TARGET/aar-unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# aapt v1 refuses non-ASCII asset names: those are left out of the apk (the PDF manual; pdfium
# can't render under Robolectric anyway).
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then
    rm -rf "$TARGET/aapt-assets"; cp -r "$BASE/src/main/assets" "$TARGET/aapt-assets"
    find "$TARGET/aapt-assets" -name '*[! -~]*' -delete
    ASSETS=(-A "$TARGET/aapt-assets")
fi
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
    -F "$TARGET/resources.ap_" -J "$RDIR"

CFG="$TARGET/test-classes/com/android/tools"; mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<CFGEOF
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.dorritro.tb6000.pro
CFGEOF
