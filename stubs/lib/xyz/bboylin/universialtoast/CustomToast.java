// Stand-in for the unserved UniversalToast library (xyz.bboylin.universialtoast). The app only declares
// a field of this type (MainActivity.customToast) and never creates or shows one, so no member is needed.
package xyz.bboylin.universialtoast;

public class CustomToast {
}
