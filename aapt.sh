#!/usr/bin/env bash
# Compiles the app's and the libraries' resources with Debian's aapt: R classes into target/gen, the
# binary resources into target/resources.ap_, and tells Robolectric where they are. AAR classes are
# unpacked onto the class path, since Maven puts no AAR there.
set -e
t=target; mkdir -p $t/classes $t/gen $t/aar-res
res=(); pk=()
for a in $t/aars/*.aar; do
  d=$t/aar-res/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -n "$(find $d/res -type f 2>/dev/null | head -1)" ]; then
    res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
unzip -qo $t/pulltorefresh.apklib -d $t/pulltorefresh 'src/*' 'res/*'
res+=(-S $t/pulltorefresh/res); pk+=(com.handmark.pulltorefresh.library com.lormetec.base)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/gen -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages $extra \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.cylerel.wallet\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
for a in $t/test-aars/*.aar; do
  [ -f $t/aars/$(basename $a) ] && continue
  d=$t/aar-res/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $t/test-classes -x 'META-INF/*' || [ $? = 11 ]; }
done
