/* Stand-in for the native library that com.honeywell.connector.Connector loads ("nativelib").
 * It returns fixed values of its own making: key and IV seeds for SecurePreferences and
 * placeholder public-key pins (hashes of labels) for the pinning code paths. Built by the pom with gcc. */
#include <jni.h>

#define STR(name, value) \
    JNIEXPORT jstring JNICALL Java_com_honeywell_connector_Connector_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); }

STR(a, "standin-secret-part-two")
STR(al2, "standin-secret-part-one-")
STR(hello, "standin-iv-seed-")
STR(pi, "6433dcaaa48ad49554ed4d23c79f50f96fdb7906f79c204fb84198a6db40dd0c")
STR(pm, "Rkp/jIq+4lHpGWHRxzFs09r0HHhQgSXFyHi3JTvEuhg=")
STR(pr, "6f5ecd77a2e3f6747749b2c24e98cee51d00b3f20ad19183051d7a53b2819ff3")
STR(ps, "2627c53f36d2a928b585271cd1aeb3aede1da98ce59c1a6a14831ba43fd2c363")
STR(qi, "271a321578167c9d49007b31dc5627c932ee49f7487356ff97c9ebd3ce7e6cf7")
STR(qm, "ptPdKdFlRA/QL87v8sb9/7uQHkfpa7xiaQZi4yL7lmY=")
STR(qr, "dc23a3933c5e920798a702e89a36cdfa2085c8de24fd9b29f731661e9d3441a4")
STR(qs, "21ac33db63c37bea2edaf23e949ae7ff8fceb038659c85b0b2d4feb8253cff93")
STR(random, "r4nd0m-standin")
STR(randomizer, "standin-randomizer")
STR(rm, "ZOZLmFd3zOJ+qDFYrOyuS29klwvQdkcdi/vsZcLmrzU=")
STR(si, "bf379ef0772f9cdab6ce93179ce64075bdcc19b489397fc82e3773749e57b370")
STR(sm, "sVYRVWYeTdseDe8ijtVqnZnkuFz+t0ZUZCeiJ0WQCoc=")
STR(sr, "a40911c305847d3a8b2efc69f7571bbedaaeb0d634863c2e51f4c12e921a3ab6")
STR(ss, "5dcca965bc0f75b8797552576c4d311b5fc3464b347570be2a2868c7ab3d889f")
STR(tm, "y+Yh93YsuyOs/LVpv3rWMD8wyOMm8D+9vG7AA2DVo/A=")
STR(um, "ZJ0YgvqKjMkqlyY3Yf17kS+BfTNWPwGqIuO3giEZa0w=")
STR(wm, "6TZzJhNKqEwU1qPCJgjHDbWKVgsctRvqD8DR83s1Kxk=")

JNIEXPORT jint JNICALL Java_com_honeywell_connector_Connector_b(JNIEnv *env, jobject self) { return 1024; }
JNIEXPORT jfloat JNICALL Java_com_honeywell_connector_Connector_f(JNIEnv *env, jobject self) { return 2.5f; }
JNIEXPORT jdouble JNICALL Java_com_honeywell_connector_Connector_s(JNIEnv *env, jobject self) { return 3.25; }
