package com.allavo.yearbook.praytimes;

/**
 * The conventions of each authority: the sun's depression below the horizon at fajr, the
 * depression at maghrib (0 = at sunset), and whether the night's middle is taken from sunset to
 * fajr (Jafari rule) or from sunset to sunrise.
 */
public enum CalculationMethod {
    MWL(18, 0, false),
    ISNA(15, 0, false),
    Egypt(19.5, 0, false),
    Makkah(18.5, 0, false),
    Karachi(18, 0, false),
    Tehran(17.7, 4.5, true),
    Jafari(16, 4, true);

    final double fajrAngle;
    final double maghribAngle;
    final boolean midnightToFajr;

    CalculationMethod(double fajrAngle, double maghribAngle, boolean midnightToFajr) {
        this.fajrAngle = fajrAngle;
        this.maghribAngle = maghribAngle;
        this.midnightToFajr = midnightToFajr;
    }
}
