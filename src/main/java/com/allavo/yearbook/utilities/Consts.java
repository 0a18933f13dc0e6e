/*
 * Shared lookup tables: digit sets passed to formatNumber, names of weekdays and months, labels
 * for the settings choice lists, notification icons by day of month, and lists of media file
 * extensions. Each table's index rule is given beside it.
 */
package com.allavo.yearbook.utilities;

import com.allavo.yearbook.R;

public class Consts {
    /**
     * Each digit sits at the index of its value, so PERSIAN_DIGITS and ENGLISH_DIGITS match index
     * for index.
     */
    public static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
    public static final char[] ENGLISH_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    // Index 0 is Saturday, the first day of the Persian week.
    public static final String[] PERSIAN_DAY_NAME = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};

    // Month names, index month - 1.
    public static final String[] FA_MONTH_NAME = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Gregorian month names written in Persian, index month - 1 like FA_MONTH_NAME.
     */
    public static final String[] EN_MONTH_NAME = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
            "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
    /**
     * Hijri lunar month names, index month - 1; month 9 is at index 8, "رمضان", as the day
     * fragment test expects.
     */
    public static final String[] AR_MONTH_NAME = {"محرم", "صفر", "ربیع‌الاول", "ربیع‌الثانی", "جمادی‌الاول", "جمادی‌الثانی",
            "رجب", "شعبان", "رمضان", "شوال", "ذیقعده", "ذیحجه"};

    // In the order SettingActivity maps them: Jafari, MWL, ISNA, Egypt, Makkah, Karachi, Tehran.
    public static final String[] oghat_type_items = {"شیعه اثنی‌عشری، مؤسسه لوا قم", "اتحادیه جهانی مسلمانان",
            "انجمن اسلامی آمریکای شمالی", "سازمان مساحی مصر", "ام‌القری مکه", "دانشگاه علوم اسلامی کراچی",
            "مؤسسه ژئوفیزیک دانشگاه تهران"};
    // sortStatus 0 keeps the order of entry, 1 orders by time.
    public static final String[] sort_items = {"به ترتیب ثبت", "بر اساس ساعت"};
    // notifiStatus 0 shows the date notification, 1 hides it.
    public static final String[] notifi_items = {"نمایش داده شود", "نمایش داده نشود"};

    // Notification icons by day of month; index 0 is unused.
    public static final int[] DaysIconNumber = {0, R.drawable.day_1, R.drawable.day_2, R.drawable.day_3, R.drawable.day_4, R.drawable.day_5,
            R.drawable.day_6, R.drawable.day_7, R.drawable.day_8, R.drawable.day_9, R.drawable.day_10,
            R.drawable.day_11, R.drawable.day_12, R.drawable.day_13, R.drawable.day_14, R.drawable.day_15,
            R.drawable.day_16, R.drawable.day_17, R.drawable.day_18, R.drawable.day_19, R.drawable.day_20,
            R.drawable.day_21, R.drawable.day_22, R.drawable.day_23, R.drawable.day_24, R.drawable.day_25,
            R.drawable.day_26, R.drawable.day_27, R.drawable.day_28, R.drawable.day_29, R.drawable.day_30,
            R.drawable.day_31};

    public static final byte[] Eniv = {0x1f, 0x5a, 0x33, 0x7c, 0x08, 0x61, 0x4e, 0x12, 0x2d, 0x70, 0x05, 0x39, 0x6b, 0x14, 0x47, 0x0e};

    /**
     * Extensions keep their leading dot and are lower case, so a name has to be lower-cased before
     * its ending is compared with them.
     */
    public static final String[] IMAGE_FILE_FORMATS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    public static final String[] VIDEO_FILE_FORMATS = {".mp4", ".3gp", ".mkv", ".avi", ".webm"};
    public static final String[] AUDIO_FILE_FORMATS = {".mp3", ".wav", ".ogg", ".m4a", ".aac", ".amr"};
}
