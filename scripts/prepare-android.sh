#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support AARs that Maven copied to
# target/aar, puts their classes on the class paths, compiles the resources with Debian's aapt
# into R and the resource APK that Robolectric loads, and makes the e-order stand-in's certificate.
set -eu
t=target
res=""
for a in $t/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
    case "$a" in
        */monitor-*|*/espresso-idling-resource-*) unzip -qo "$d/classes.jar" -d $t/test-classes ;;
        *) unzip -qo "$d/classes.jar" -d $t/classes ;;
    esac
    [ -d "$d/res" ] && res="$res -S $d/res"
done

mkdir -p $t/generated-sources/r src/main/assets
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat \
    -J $t/generated-sources/r -F $t/resources.ap_

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=nl.galtebex.victronstock
EOF

# The e-order stand-in answers as eorder.example on this machine, with a self-signed certificate
printf '127.0.0.1 eorder.example localhost\n::1 localhost\n' > $t/hosts
if [ ! -f $t/eorder.jks ]; then
    keytool -genkeypair -alias eorder -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=eorder.example -ext san=dns:eorder.example \
        -keystore $t/eorder.jks -storetype JKS -storepass changeit -keypass changeit
    keytool -exportcert -alias eorder -keystore $t/eorder.jks -storepass changeit -file $t/eorder.crt
    keytool -importcert -noprompt -alias eorder -file $t/eorder.crt \
        -keystore $t/eorder-trust.jks -storetype JKS -storepass changeit
fi
