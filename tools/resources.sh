#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the class path,
# links src/main/res with the AARs' res/ through aapt into R and a resource apk for Robolectric, and
# emits the per-type resource holders (IdRes, StringRes, ...) from that same R.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=target
gen=$target/generated-sources/aapt
mkdir -p "$target/aar" "$target/classes" "$gen" "$target/test-classes/com/android/tools"

for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || true
done

res=(-S src/main/res)
packages=com.cynolix.nauticalcalculationlib
for dir in "$target"/aar/*; do
  [ -d "$dir/res" ] || continue
  res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"

# Holders: each is a copy of one inner class of the generated R.
r=$gen/com/cynolix/nauticalcalculationlib/R.java
holder() { # holder class name, R inner class name
  { echo "package com.cynolix.nauticalcalculationlib;"
    echo "public final class $1 {"
    awk -v t="$2" '$0 ~ "^    public static final class " t " \\{" {on=1; next} on && /^    }/ {exit} on' "$r"
    echo "}"; } > "$gen/com/cynolix/nauticalcalculationlib/$1.java"
}
holder IdRes id; holder StringRes string; holder LayoutRes layout; holder StyleableRes styleable
holder ColorRes color; holder DrawableRes drawable; holder StyleRes style; holder DimenRes dimen
holder ArrayRes array; holder AnimRes anim; holder XmlResources xml; holder AppResources styleable

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.cynolix.nauticalcalculation
PROPS
