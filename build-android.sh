#!/usr/bin/env bash
# Android build step run by Maven in generate-sources: unpacks the AARs that Maven copied to
# target/aars (classes into target/classes), compiles the app's and the libraries' resources with
# Debian's aapt into R classes and a resource package, and writes Robolectric's test_config.
set -euo pipefail
target=$1; gen=$2
base=$(cd "$(dirname "$0")" && pwd)
pkg=com.zaltedex.rscit
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$gen"; mkdir -p "$unpacked" "$gen" "$target/classes"

res_args=(-S "$base/src/main/res")
lib_pkgs=()
for order in material appcompat other; do
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    case "$order:$name" in
      material:material-*|appcompat:appcompat-[0-9]*) ;;
      other:material-*|other:appcompat-[0-9]*|material:*|appcompat:*) continue ;;
    esac
    dir=$unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt1 rejects a few newer forms in library resources: rewrite them in the unpacked copy.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")\s+format="[^"]+"#\1#g' \
        -e 's#<attr format="[^"]+"\s+(name="android:[^"]+")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$lp" ] && [ "$lp" != "$pkg" ] && lib_pkgs+=("$lp")
  done
done

mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" -A "$base/src/main/assets" \
  --custom-package "$pkg" -J "$gen" -F "$target/resources.ap_"

# Library code reads R from its own package: each such R extends the app's nested classes.
rjava=$gen/${pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$rjava"
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$rjava")
for lp in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
  out=$gen/${lp//.//}/R.java; mkdir -p "$(dirname "$out")"
  { echo "package $lp;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $pkg.R.$t {}"; done
    echo "}"; } > "$out"
done

# Robolectric's binary resources read these from the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF
