#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs copied to target/aar (the app's) and
# target/test-aar (the tests'), puts their classes in target/classes or target/test-classes, and
# has aapt make R for the app and each library package, and the resource table Robolectric loads.
set -e
t=target
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res= packages=
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  d=$t/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  case $aar in
    $t/aar/*) out=$t/classes
      if [ -d "$d/res" ]; then
        # aapt 1 takes ids only as items.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
        res="$res -S $d/res"
      fi
      packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")" ;;
    *) out=$t/test-classes ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/res.ap_ \
  --extra-packages "$(echo "${packages#:}" | tr : '\n' | sort -u | paste -sd:)"
