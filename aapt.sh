#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path and makes R.java and the resource APK with Debian's aapt.
set -euo pipefail
T="$1"; AAR="$T/aar"; OUT="$T/classes"; GEN="$T/generated-sources/r"
mkdir -p "$OUT" "$GEN"
args=(-S src/main/res); pkgs=()
for a in "$AAR"/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  if [ -d "$d/res" ]; then
    # API 30+ folders need a newer framework-res than API 29
    find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
    # aapt2-era values that aapt 1 rejects
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="android:lStar"/>##g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt 1 rejects forward @id/ references inside a layout
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$OUT" && jar xf "$j"); done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"
