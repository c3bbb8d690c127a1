/*
 * Static constants computed once at class initialisation from x1.d0_2.e and s0.g_2.a.
 */
package app.rennetia;

public abstract class ThemeDefaults {
    public static final long primaryColor = x1.d0_2.e(3_864_681_050L);

    public static final long secondaryColor = x1.d0_2.e(4_294_638_335L);

    public static final s0.f_2 defaultShape = s0.g_2.a(22);
}
