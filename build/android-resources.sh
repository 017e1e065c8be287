#!/usr/bin/env bash
# Build helper run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied
# into <target>/aars, puts their classes where javac and surefire see them, and runs Debian's aapt
# once over the app's and the libraries' resources. It writes the R classes of the app and of every
# library package to <target>/generated-sources/r and the resource apk Robolectric loads to
# <target>/resources.ap_.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/tmp"
res_args=()
packages=()

# unpack AAR CLASS_DIR WITH_RESOURCES
unpack() {
    local dir=$work/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    rm -rf "$2/META-INF"
    [ "$3" = yes ] || return 0
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know aapt2's <id name="x"/> shorthand.
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes" yes
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" no
done

# The libraries' -S arguments, for a test that compiles its own XML against the same resources.
printf '%s\n' "${res_args[@]}" > "$target/aapt-library-res"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
