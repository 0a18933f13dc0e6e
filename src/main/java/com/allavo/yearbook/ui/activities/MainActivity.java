/*
 * Shows one Persian-calendar day. The screen has a three-page header pager (events, day, prayer
 * times), a strip of day numbers and the list of NoteDto notes stored for that day. mSelectedDay
 * is the shared state. A day click, the today button, the local note broadcast and every activity
 * result reload the note list from it, and where DayHeaderAdapter.notifyDataSetChanged is called
 * its getItemPosition pushes the day's Julian day number into each header page. The header pager's
 * height is animated between headerHeight, measured after the first layout, and the height
 * reported by the events page. onCreate seeds a fixed set of notes once, behind a preference flag,
 * before it builds the views.
 */
package com.allavo.yearbook.ui.activities;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.anthonycr.grant.PermissionsManager;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.MainDaysNumViewPagerAdapter;
import com.allavo.yearbook.adapters.NotesAdapter;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.OnDragEventsFragment;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.interfaces.WeekDaysViewOnClick;
import com.allavo.yearbook.service.NotifiService;
import com.allavo.yearbook.ui.fragments.DayFragment;
import com.allavo.yearbook.ui.fragments.EventsFragment;
import com.allavo.yearbook.ui.fragments.PrayersTimeFragment;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day selections arrive through WeekDaysViewOnClick and drag heights from the events page through
 * OnDragEventsFragment; both end up changing mSelectedDay, the note list or the header height.
 */
public class MainActivity extends BaseActivity implements WeekDaysViewOnClick, OnDragEventsFragment {

    private ImageView mLogo;
    /**
     * Window in milliseconds within which a second back press leaves the activity.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Static, so the last back-press time is kept across instances of this activity within the
     * same process.
     */
    private static long back_pressed;

    /**
     * Built in onCreate and registered or unregistered in onStart and onStop; Android runs
     * onCreate before onStart, so the receiver exists by the time it is registered.
     */
    BroadcastReceiver receiver = null;
    private EditText message;
    private ImageView add_msg;
    private TextView DateChange;
    private RecyclerView recyclerView;
    private NotesAdapter notesAdapter;
    /**
     * The device date when the activity was created; used to decide whether the today button is
     * shown.
     */
    private PersianDate mPersianDateToday;
    /**
     * The day being displayed; every note reload and header refresh reads it.
     */
    public PersianDate mSelectedDay;
    /**
     * The list the item click listener indexes into; each reload replaces it and hands the same
     * object to the adapter, so a tapped position maps to the note that is shown there.
     */
    private List<NoteDto> noteDtoList = new ArrayList<>();
    private TextView month_view, week_view, year_view;
    private MainDaysNumViewPagerAdapter mainDaysNumViewPagerAdapter;
    private ViewPager DaysNumber, HeaderViewPager;
    private AlertDialog.Builder alertDialogBuilder;
    private Bundle bundle;

    /**
     * The latest header-height animator and its set; each new animation replaces both fields.
     */
    ValueAnimator slideAnimator;
    AnimatorSet set;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the Grant library's PermissionsManager, so requests made through it
        // receive their outcome.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Works only while the events page (index 0) is current. MinToMax true grows the header from
     * headerHeight to the events fragment's height, false shrinks it back. Both directions return
     * early unless the events height is greater than headerHeight: with a header of 300 px and
     * events of 250 px nothing animates.
     */
    public void setEventHeightAnim(int eventsLength, boolean MinToMax) {

        if (HeaderViewPager.getCurrentItem() == 0) {
            if (MinToMax) {
                if (fragmentEvents.height <= headerHeight) {
                    return;
                }
                // 250 ms, the same duration as every other header animation in this class.
                slideAnimator = ValueAnimator
                        .ofInt(headerHeight, fragmentEvents.height)
                        .setDuration(250);
            } else {
                if (fragmentEvents.height <= headerHeight) {
                    return;
                }
                slideAnimator = ValueAnimator
                        .ofInt(fragmentEvents.height, headerHeight)
                        .setDuration(250);
            }

            /* We use an update listener which listens to each tick
             * and manually updates the height of the view  */

            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is in pixels, because headerHeight comes from
                    // getMeasuredHeight; it is written straight into the layout params, and
                    // requestLayout makes the new height take effect on the next pass.
                    Integer value = (Integer) animation.getAnimatedValue();
                    HeaderViewPager.getLayoutParams().height = value.intValue();
                    HeaderViewPager.requestLayout();
                }
            });

            //We use an animationset to play the animation
            set = new AnimatorSet();
            set.play(slideAnimator);
            // Accelerate-decelerate easing, so the height change starts and ends slowly.
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
        }

    }

    public void ShowUpdateChangesAlert() {
    }

    @Override
    public void onClickWeekDays(PersianDate persianDate) {
        // Builds a new PersianDate from the fields, so later changes to the caller's object do not
        // move the selected day.
        mSelectedDay = new PersianDate(persianDate.getYear(), persianDate.getMonth(), persianDate.getDayOfMonth());

        // The today button is hidden only when year, month and day all match the creation date.
        if (mPersianDateToday.getYear() == persianDate.getYear() &&
                mPersianDateToday.getMonth() == persianDate.getMonth() &&
                mPersianDateToday.getDayOfMonth() == persianDate.getDayOfMonth()) {
            DateChange.setVisibility(View.GONE);
        } else {
            DateChange.setVisibility(View.VISIBLE);
        }

        // Reloads the notes from storage for the new day rather than filtering the old list.
        noteDtoList = new ArrayList<>();
        noteDtoList = AndroidUtilities.getNotesByDate(mSelectedDay, this);
        notesAdapter.setList(noteDtoList);
        notesAdapter.notifyDataSetChanged();
        // Makes the header pager call getItemPosition for each live page, which is where the new
        // day is passed to each fragment.
        DayHeaderAdapter.notifyDataSetChanged();
    }


    /**
     * The header height that the drag path last animated to or recorded; it starts at 0.
     */
    public int endHeight = 0;

    /**
     * Set by the first onPageSelected that reaches the shrink branch, and that first call returns
     * without animating.
     */
    boolean firtRun = false;

    /**
     * The events page whose height field drives every header animation; onAttachFragment,
     * getItem(0) or onCreate fills it.
     */
    private EventsFragment fragmentEvents = null;

    /**
     * The page order is fixed: 0 is events, 1 is the day, 2 is prayer times. Pages are built from
     * mSelectedDay at the moment the pager first asks for them.
     */
    private FragmentPagerAdapter DayHeaderAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 1:
                    DayFragment dayFragment = new DayFragment();
                    // Each day and prayer-times page gets the Julian day number of the selected
                    // day.
                    dayFragment = dayFragment.newInstance(DateConverter.persianToJdn(mSelectedDay));
                    return dayFragment;
                case 0:

                    // Reuses the held events fragment, so the heights the animation code reads
                    // belong to the page that is actually shown.
                    if (fragmentEvents == null)
                        fragmentEvents = new EventsFragment().newInstance(DateConverter.persianToJdn(mSelectedDay));

                    // Starts the drag path from the height the events page already has.
                    if (fragmentEvents != null)
                        endHeight = fragmentEvents.height;

                    return fragmentEvents;
                case 2:
                    PrayersTimeFragment prayersTimeFragment = new PrayersTimeFragment();
                    prayersTimeFragment = prayersTimeFragment.newInstance(DateConverter.persianToJdn(mSelectedDay));
                    return prayersTimeFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // ViewPager calls this for each live page after notifyDataSetChanged. It is used here
            // as a hook to pass the current day to the page through cNotify.
            if (object instanceof DayFragment) {
                ((DayFragment) object).cNotify(DateConverter.persianToJdn(mSelectedDay));
            } else if (object instanceof EventsFragment) {
                ((EventsFragment) object).cNotify(DateConverter.persianToJdn(mSelectedDay));
            } else if (object instanceof PrayersTimeFragment) {
                ((PrayersTimeFragment) object).cNotify(DateConverter.persianToJdn(mSelectedDay));
            }
            // The default result is POSITION_UNCHANGED, so pages are updated in place and never
            // recreated by a refresh.
            return super.getItemPosition(object);
        }
    };

    /**
     * Zero until the post in onCreate measures the pager after its first layout; it is the
     * collapsed height that all animations return to.
     */
    int headerHeight = 0;
    /**
     * The previously selected header page; it starts at 1 to match setCurrentItem(1) in onCreate.
     */
    int headerPosition = 1;

    @Override
    public void onDragEventsFragment(int eventsLength) {
        if (fragmentEvents != null) {
            // While another page is shown, only the fragment's current height is recorded, so the
            // next animation starts from it.
            if (HeaderViewPager.getCurrentItem() != 0)
                endHeight = fragmentEvents.height;
            else if (eventsLength <= headerHeight) {
                // Shrinks only if the header had been grown past the collapsed height; otherwise
                // there is nothing to undo.
                if (endHeight > headerHeight) {
                    slideAnimator = ValueAnimator
                            .ofInt(endHeight, headerHeight)
                            .setDuration(250);

                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            HeaderViewPager.getLayoutParams().height = value.intValue();
                            HeaderViewPager.requestLayout();
                        }
                    });

                    //We use an animationset to play the animation
                    set = new AnimatorSet();
                    set.play(slideAnimator);
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    set.start();
                }
                // Recorded even when no animation ran, so the next growth starts from the
                // collapsed height.
                endHeight = headerHeight;
            } else {
                slideAnimator = ValueAnimator
                        .ofInt(endHeight, eventsLength)
                        .setDuration(250);

                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        HeaderViewPager.getLayoutParams().height = value.intValue();
                        HeaderViewPager.requestLayout();
                    }
                });

                //We use an animationset to play the animation
                set = new AnimatorSet();
                set.play(slideAnimator);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.start();
                // Remembers where this animation ends, so the next one starts there instead of
                // jumping.
                endHeight = eventsLength;
            }
        }
    }

    /**
     * After a recreation the pager reuses the restored events page without calling getItem, so the
     * field is taken from the attached fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof EventsFragment)
            fragmentEvents = (EventsFragment) fragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for the local note broadcast only while started. Broadcasts sent while the
        // activity is stopped are not delivered here, and onActivityResult reloads the list on
        // return instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.allavo.yearbook.newmsgbrodcast"));
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, mirroring the order used in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    /**
     * Saves one note with only date, time, text, GUID and a user type of 2, the same user type the
     * add button uses; all other fields keep NoteDto's defaults.
     */
    public void insert(String date, String time, String msg, String guid) {
        NoteDto noteDto = new NoteDto();
        noteDto.setDate(date);
        noteDto.setTime(time);
        noteDto.setMessage(msg);
        noteDto.setGUID(guid);
        noteDto.setNoteTypeUser(2);
        noteDto.save();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A "Start" value of 0 means the fixed entries have not been seeded yet; the flag is
        // written only after the last insert, so later launches skip the whole block.
        if(Prefs.getInt("Start", 0) == 0){
            //1395
            insert("1395-08-15", "09:00", "افتتاحیه تالار قلم 9 تا 10:30", AndroidUtilities.getGUID());
            insert("1395-08-15", "11:00", "نشست افتتاحیه تالار قلم : دسترسی آزاد به اطلاعات از شعار تا واقعیت 11 تا 13", AndroidUtilities.getGUID());
            insert("1395-08-15", "14:00", "نشست کتابخانه های دانشگاهی تالار قلم: نقش اعضای هیئت علمی در رونق کتابخانه های دانشگاهی 14 تا 16", AndroidUtilities.getGUID());
            insert("1395-08-15", "14:00", "نشست مسایل دانشجویان و دانش آموختگان تالار حکمت: با تکیه بر مسایل دانش آموختگان 14 تا 16", AndroidUtilities.getGUID());
            insert("1395-08-15", "14:00", "نشست کتابداران و کتابخانه های علوم پزشکی تالار فرهنگ: شفاف سازي مفهوم کتابدار باليني 14 تا 16", AndroidUtilities.getGUID());
            insert("1395-08-15", "16:00", "نشست سازماندهی دانش تالار قلم: چالش های ارتقاء کیفیت در سازماندهی اطلاعات 16 تا 18", AndroidUtilities.getGUID());
            insert("1395-08-15", "16:00", "نشست مسایل شغلی کتابداران تالار حکمت: فعالیت های صنفی و موانع آن 16 تا 18", AndroidUtilities.getGUID());
            insert("1395-08-15", "16:00", "نشست موزه ها و مسایل آن تالار فرهنگ: موزه ها به عنوان سازمان های اطلاع رسانی 16 تا 18", AndroidUtilities.getGUID());

            insert("1395-08-16", "08:00", "اولین گردهمایی کسب و کارهای محتوا محور ایران |کتابخانه ملی ایران - رواق مرکز همایش ها | 8 تا 16", AndroidUtilities.getGUID());
            insert("1395-08-16", "08:30", "نشست کتابخانه های عمومی تالار قلم: توسعه خدمات کتابخانه ای 8:30 تا 10:30", AndroidUtilities.getGUID());
            insert("1395-08-16", "08:30", "نشست فناوری و نوآوری تالار حکمت: بررسی وضعیت کسب و کارهای محتوا محور ایران 8:30 تا 10:30", AndroidUtilities.getGUID());
            insert("1395-08-16", "08:30", "نشست کتابخانه\u200cهای کودک و  آموزشگاهی تالار فرهنگ:   نقش کتابدار در این مراکز 8:30 تا 10:30", AndroidUtilities.getGUID());
            insert("1395-08-16", "10:30", "نشست مديريت كيفيت خدمات اطلاعات تالار قلم: استانداردهاي خدمات كتابخانه در محيط الكترونيكي 10:30 تا 12:30", AndroidUtilities.getGUID());
            insert("1395-08-16", "10:30", "نشست سواد اطلاعاتی تالار حکمت: سواد اطلاعاتی برای ترویج خودتوانمندسازی 10:30 تا 12:30", AndroidUtilities.getGUID());
            insert("1395-08-16", "10:30", "نشست اطلاعات سبز تالار فرهنگ: کتابخانه، مبدائی برای تفکر محیط زیستی 10:30 تا 12:30", AndroidUtilities.getGUID());
            insert("1395-08-16", "14:00", "نشست آرشیوها و مراکز اسنادی تالار حکمت:  آرشیو و مسایل آن 14 تا 16", AndroidUtilities.getGUID());
            insert("1395-08-16", "14:00", "نشست مسایل نشر تالار فرهنگ: چالش های نشر تخصصی علم اطلاعات 14 تا 16", AndroidUtilities.getGUID());
            insert("1395-08-16", "16:00", "اختتامیه و اهداء جوایز و تقدیرنامه ها  تالار حکمت 16 تا 17", AndroidUtilities.getGUID());
            insert("1395-08-16", "16:00", "10 تا 12 آبانماه 95. همای شملی سواد رسانه ای و مسئولیت اجتماعی، بزرگراه جلا آل احمد، ابتدای بزرگراه کردستان، تالار همایش های ایوان شمس (برگزار کننده اصلی: مرکز رسانه های دیجیتال وزارت ارشاد) ", AndroidUtilities.getGUID());
            insert("1395-07-14", "16:00", "نشست \" مدلها و استانداردهای مدیریت محتوا \" | ساعت 16 تا 18 | جلسه 38 سلسله نشست های علم اطلاعات و دانش شناسی| مکان: کتابخانه عمومی حسینیه ارشاد | سخنران:  نگار رهنما و استارت آپ قرار", AndroidUtilities.getGUID());
            insert("1395-07-28", "16:00", "نشست \" بررسی مدل بلوغ مدیریت محتوا \" | ساعت 16 تا 18 | جلسه 39 سلسله نشست های علم اطلاعات و دانش شناسی| مکان: کتابخانه عمومی حسینیه ارشاد | سخنران: شیوا پارسا و استارت آپ نت نشر ", AndroidUtilities.getGUID());
            insert("1395-07-29", "14:00", "کارگاه آموزشی آشنایی با مجلات علمی معتبر و نامعتبر | ساعت: 14 تا 18 | سخنران : کامران نیکفر | برگزار کننده : شورای سیاست گزاری همایش ملی نشریات علمی کشور", AndroidUtilities.getGUID());
            insert("1395-08-12", "16:00", "همایش ملی \" سواد رسانه ای و مسئولیت اجتماعی \" | برگزار کننده: مرکز رسانه های دیجیتال وزارت ارشاد | بزرگراه جلال آل احمد، ابتدای بزرگراه کردستان، تالار همایشهای ایوان شمس ", AndroidUtilities.getGUID());
            insert("1395-08-12", "16:00", "کارگاه آموزشی \" ابزارهای دستیار نگارش و ویرایش مقالات با تاکید بر مقالات انگلیسی \" | مکان: کتابخانه مرکزی تبریز ", "1");
            insert("1395-08-12", "16:00", "نشست \" برنامه ریزی راهبردی محتوا \" | ساعت 16 تا 18 | جلسه 40 سلسله نشست های علم اطلاعات و دانش شناسی | مکان: کتابخانه عمومی حسینیه ارشاد | سخنران: بهرام کیانی و استارت آپ فرانش ", AndroidUtilities.getGUID());
            insert("1395-08-13", "08:00", "لیب استارت آپ: \"چگونه کسب و کار خود را راه اندازی کنیم ؟ \" | ساعت : 8 تا 17:30 | برگزارکننده: اتحادیه انجمن های علمی دانشجویی علم اطلاعات و دانش شناسی ایران (ادکا) | مکان: کتابخانه مرکزی دانشگاه شهید بهشتی  ", AndroidUtilities.getGUID());
            insert("1395-08-14", "16:00", "بیست و دومین نمایشگاه مطبوعات کشور |  مکان: مصلی تهران", "1");
            insert("1395-08-15", "16:00", "کتابخانه ایده آل شما چه ویژگی هایی دارد؟ | مکان: کتابخانه شماره 2  کانون اسلامی انصار ", "1");
            insert("1395-08-20", "08:00", "نهمین همایش ملی ادکا با عنوان \"ساختارهای شغلی علم اطلاعات و دانش شناسی: گذشته ، حال و آینده\" | ساعت: 8 تا 17 | برگزارکننده: انجمن ادکا | مکان: دانشگاه علامه طباطبایی ", AndroidUtilities.getGUID());
            insert("1395-08-20", "09:00", "کارگاه \" فناوری های مرتبط با مطالعه و پژوهش ویژه افراد با آسیب بینایی \" با عنوان \" پژوهش مشارکتی و به اشتراک گذاری اطلاعات در فضای مجازی \" | ساعت: 9 تا 13 | مکان: بخش نابینایان کتابخانه ملی ایران | سخنران: با تدریس فرهاد توکلی، داریوش رستمی و سیاوش نادری", AndroidUtilities.getGUID());
            insert("1395-08-22", "15:30", "نشست اول با موضوع \"اطلاع درمانی\" از سلسله نشست های کتابخوان دانشگاهی | ساعت : 15:30 تا 17:00  | برگزارکننده: انجمن ادکا و دانشگاه علوم پزشکی ایران | مکان: کتابخانه مرکزی دانشگاه علوم پزشکی ایران  | سخنران : کیوان مرادی و پیمان شریفی و آرش زمانی و سامان کریمی و مهسا یزدانی", AndroidUtilities.getGUID());
            insert("1395-08-24", "08:00", "هفدهمین همایش سراسری علمی دانشجویی انجمن علم اطلاعات و دانش شناسی دانشگاه الزهراء (س) با موضوع «اطلاعات و فرهنگ» | مکان: دانشگاه الزهرا", AndroidUtilities.getGUID());
            insert("1395-08-24", "08:00", "اولین جشنواره نقد کتاب رشته علم اطلاع و دانش شناسی | ساعت : 8 تا 16 | برگزار کننده: انجمن ادکا و دانشگاه شهید بهشتی | مکان : کتابخانه مرکزی دانشگاه شهید پزشکی ", AndroidUtilities.getGUID());
            insert("1395-08-24", "08:00", "دومین همایش ملی کتاب و خواندن: رسانه و سلامت | مکان: دانشگاه علوم پزشکی تبریز ", AndroidUtilities.getGUID());
            insert("1395-08-26", "08:00", "سومین دوره مروجان (تقدیر از افراد و گروه های ترویج کتاب و کتابخوانی) | مکان: کتابخانه ملی ایران", AndroidUtilities.getGUID());
            insert("1395-08-26", "16:00", "نشست \" استراتژی محتوا \" | ساعت 16 تا 18 | جلسه 41 سلسله نشست های علم اطلاعات و دانش شناسی | مکان: کتابخانه عمومی حسینیه ارشاد | سخنران: رویا صدری و استارت آپ ای نتورک", AndroidUtilities.getGUID());
            insert("1395-09-17", "16:00", "نشست \" سیاستگذاری محتوا \" | ساعت 16 تا 18 | جلسه 42 سلسله نشست های علم اطلاعات و دانش شناسی| مکان: کتابخانه عمومی حسینیه ارشاد | سخنران: کاوه سلطانی و استارت آپ شنوتو ", AndroidUtilities.getGUID());
            insert("1395-09-24", "16:00", "نشست \" حکمرانی محتوا \" | ساعت 16 تا 18 | جلسه 43 سلسله نشست های علم اطلاعات و دانش شناسی| مکان: کتابخانه عمومی حسینیه ارشاد | سخنران: میلاد حیدری و استارت آپ اخباررسمی ", AndroidUtilities.getGUID());

            insert("1395-12-04", "08:00", "دومین کنفرانس ملی کتابخانه های دیجیتالی با موضوع \" مالکیت فکری \" | برگزارکننده: گروه علم اطلاعات و دانش شناسی دانشگاه علامه طباطبائی با همکاری انجمن کتابداری و اطلاع رسانی ایران | مکان: دانشگاه علامه طباطبائی", AndroidUtilities.getGUID());
            insert("1395-12-07", "08:00", "همایش ملی مدیریت داده های عظیم در علم اطلاع و دانش شناسی | ساعت : 8 تا 16 | برگزار کننده : دانشگاه آزاد اسلامی واحد بابل ", AndroidUtilities.getGUID());
            insert("1395-12-25", "08:00", "نخستین جشنواره کتاب شهر | برگزارکننده:  سازمان فرهنگی هنری شهرداری تهران  ", AndroidUtilities.getGUID());

            Prefs.putInt("Start", 1);
        }

        // Sends a system-wide broadcast with only a custom action and no extras, on every creation
        // of the activity.
        Intent intent = new Intent();
        intent.setAction("com.allavo.SendCode");
        this.sendBroadcast(intent);

        // Both dates come from the device clock; mSelectedDay may be replaced by the launch extras
        // just below.
        mSelectedDay = DateConverter.civilToPersian(new CivilDate());
        mPersianDateToday = DateConverter.civilToPersian(new CivilDate());


        bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key, so the extras override the day only when year, month
        // and day are all present and non-zero; a partial set falls back to today.
        if (bundle != null && bundle.getInt("year") != 0 && bundle.getInt("month") != 0 && bundle.getInt("day") != 0) {
            mSelectedDay = new PersianDate(bundle.getInt("year"), bundle.getInt("month"), bundle.getInt("day"));
        }
        // Called on every creation; Android delivers another start command to a running service
        // instead of creating a second one.
        startService(new Intent(this, NotifiService.class));

        // Writes its preset preference values before any view or fragment is built.
        initIslamicDate();


        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getStringExtra("type");
                // Only the "note" type triggers a reload; the day is copied so the query gets its
                // own PersianDate.
                if (type.equals("note")) {
                    PersianDate pdt = new PersianDate(mSelectedDay.getYear(), mSelectedDay.getMonth(), mSelectedDay.getDayOfMonth());

                    noteDtoList = new ArrayList<>();
                    noteDtoList = AndroidUtilities.getNotesByDate(pdt, MainActivity.this);
                    notesAdapter.setList(noteDtoList);
                    notesAdapter.notifyDataSetChanged();
                }

            }
        };

        NoteDto.findWithQuery(NoteDto.class, "Select * from Note_Dto");

        recyclerView = (RecyclerView) findViewById(R.id.notes_list);
        //EditText & AddButton
        mLogo = (ImageView) findViewById(R.id.app_logo);
        // The logo opens the link held in a string resource in whatever app handles ACTION_VIEW
        // for it.
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.main_min_logo_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        message = (EditText) findViewById(R.id.message);
        add_msg = (ImageView) findViewById(R.id.add_message);
        DateChange = (TextView) findViewById(R.id.today);

        // The today button resets the day strip, the header and the list to the creation date
        // through getToday.
        DateChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getToday();
            }
        });

        add_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input shows an error dialog and saves nothing.
                if (message.getText().length() <= 0) {
                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setConfirmText(getString(R.string.ok_txt))
                            .setTitleText(getString(R.string.please_enter_note_txt))
                            .show();
                } else {

                    // The hour and minutes of the device clock at the moment of the tap.
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minutes = cal.get(Calendar.MINUTE);

                    PersianDate pdt = new PersianDate(mSelectedDay.getYear(), mSelectedDay.getMonth(), mSelectedDay.getDayOfMonth());

                    NoteDto noteDto = new NoteDto();
                    // The date is taken from the selected day, not from today, and is passed as
                    // year-month-day joined by "-".
                    String date = AndroidUtilities.getDateStandardFormat(pdt.getYear() + "-" + pdt.getMonth() + "-" + pdt.getDayOfMonth(), "-");
                    noteDto.setDate(date);
                    noteDto.setGUID(AndroidUtilities.getGUID());
                    noteDto.setNoteType(0);
                    noteDto.setMessage(message.getText().toString());
                    noteDto.setReminderJson("");
                    // Both parts are zero-padded, as the note editor stores them: 9:05 is stored
                    // as "09:05", so sorting by time as text keeps the order. The time comes from
                    // the device clock, not from the selected day.
                    noteDto.setTime(AndroidUtilities.getTimeStringFormat(hour + ":" + minutes, ":", false));
                    // User type 2, the same value the seeded entries use.
                    noteDto.setNoteTypeUser(2);
                    noteDto.setColor("#000000");
                    noteDto.setChecked(0);
                    noteDto.setAttachmentsJson("");
                    noteDto.save();

                    // Reloads the day's notes from storage rather than appending the new one, so
                    // the list shows them as stored, and clears the input for the next note.
                    noteDtoList = new ArrayList<>();
                    noteDtoList = AndroidUtilities.getNotesByDate(pdt, MainActivity.this);
                    notesAdapter.setList(noteDtoList);
                    message.setText("");

                    // Hides the keyboard from whichever view has focus; getCurrentFocus returns
                    // null when nothing is focused, hence the check.
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        month_view = (TextView) findViewById(R.id.month_view);
        year_view = (TextView) findViewById(R.id.year_view);
        week_view = (TextView) findViewById(R.id.week_view);

        week_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WeekActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the task, the
                // activities above it are closed and that instance is brought forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        });
        month_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MonthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        });
        year_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), YearActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MainActivity.this.startActivity(intent);
            }
        });

        HeaderViewPager = (ViewPager) findViewById(R.id.headerviewpager);


        HeaderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 grows the header to the events height. Selecting page 2, or
                // leaving page 2, leaves the height alone. Selecting page 1 from page 0 shrinks it
                // back to headerHeight. Example with events 480 and header 300: 1→0 animates
                // 300→480, and 0→1 animates 480→300.
                if (position == 0 || position == 2 || headerPosition == 2) {
                    if (position == 0)
                        setEventHeightAnim(headerHeight, true);

                } else {
                    if (!firtRun) {
                        firtRun = true;
                        return;
                    }

                    // Nothing to shrink when the events page is not taller than the collapsed
                    // header.
                    if (fragmentEvents.height <= headerHeight)
                        return;


                    slideAnimator = ValueAnimator
                            .ofInt(fragmentEvents.height, headerHeight)
                            .setDuration(250);

                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            HeaderViewPager.getLayoutParams().height = value.intValue();
                            HeaderViewPager.requestLayout();
                        }
                    });

                    //We use an animationset to play the animation
                    set = new AnimatorSet();
                    set.play(slideAnimator);
                    set.setInterpolator(new AccelerateDecelerateInterpolator());
                    set.start();
                }


                // Updated after the branch, so the test above sees the page that was selected
                // before this one.
                headerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // First load of the list, before the pager and day strip are set up.
        noteDtoList = AndroidUtilities.getNotesByDate(mSelectedDay, this);
        notesAdapter = new NotesAdapter(noteDtoList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();

        // A tap opens the note editor with the note's id under request code 500. The bounds and id
        // checks ignore taps on positions the current list does not hold, and any exception is
        // only printed.
        recyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(getApplicationContext(), recyclerView, new RecycleViewItemClick() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    if (noteDtoList != null && position >= 0 && position < noteDtoList.size() && noteDtoList.get(position).getId() != null) {

                        Intent intent = new Intent(MainActivity.this, EditNoteActivity.class);
                        intent.putExtra("note_id",noteDtoList.get(position).getId());
                        startActivityForResult(intent, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The same field-by-field comparison as onClickWeekDays, applied to a day that may have
        // come from the launch extras.
        if (mSelectedDay.getDayOfMonth() == mPersianDateToday.getDayOfMonth() &&
                mSelectedDay.getMonth() == mPersianDateToday.getMonth() &&
                mSelectedDay.getYear() == mPersianDateToday.getYear()) {
            DateChange.setVisibility(View.GONE);
        } else {
            DateChange.setVisibility(View.VISIBLE);
        }

        HeaderViewPager.setAdapter(DayHeaderAdapter);
        // A limit of 3 keeps all three pages alive, so getItemPosition reaches each of them on
        // every refresh.
        HeaderViewPager.setOffscreenPageLimit(3);
        // The header opens on the day page; the events page starts to the left of it.
        HeaderViewPager.setCurrentItem(1);

        // Posted so it runs after the first layout pass, when the measured height exists; until
        // then headerHeight stays 0 and the animations have no collapsed size.
        HeaderViewPager.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = HeaderViewPager.getMeasuredHeight();
            }
        });

        DaysNumber = (ViewPager) findViewById(R.id.days_pager);

        // The day strip is built from the selected day, which is passed twice.
        mainDaysNumViewPagerAdapter = new MainDaysNumViewPagerAdapter(getSupportFragmentManager(), mSelectedDay, mSelectedDay);
        DaysNumber.setAdapter(mainDaysNumViewPagerAdapter);
        DaysNumber.setCurrentItem(500);

        // The pager fills its pages at layout, after onCreate returns. By then this instance is in
        // the field, so getItem(0) reuses it and the height reads in the animation code refer to
        // it. A recreated activity already holds its restored page here (onAttachFragment).
        if (fragmentEvents == null)
            fragmentEvents = new EventsFragment().newInstance(DateConverter.persianToJdn(mSelectedDay));

        ShowUpdateChangesAlert();

    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 also refreshes the header pages; the editor opened with 500 gets a
        // note reload only.
        if (requestCode == 1) {
            DayHeaderAdapter.notifyDataSetChanged();
        }
        // Every returning activity triggers a reload of the selected day's notes, whatever the
        // result code.
        PersianDate persianDate = new PersianDate(mSelectedDay.getYear(),mSelectedDay.getMonth(),mSelectedDay.getDayOfMonth());
        noteDtoList = new ArrayList<>();
        noteDtoList = AndroidUtilities.getNotesByDate(persianDate, this);
        notesAdapter.setList(noteDtoList);
        notesAdapter.notifyDataSetChanged();
    }

    /**
     * Writes three fixed year-month entries to preferences on every creation, replacing any
     * earlier values under those keys.
     */
    public void initIslamicDate() {
        // Preset values for Hijri months, keyed as year-month
        Prefs.putInt("1438-1", 1);
        Prefs.putInt("1437-6", 5);
        Prefs.putInt("1437-9", 1);
    }


    public void getToday() {
        DateChange.setVisibility(View.GONE);
        // Resets the day strip first, so it is back on today before the selection changes.
        mainDaysNumViewPagerAdapter.set_default();
        mainDaysNumViewPagerAdapter.notifyDataSetChanged();

        // Reuses the day-click path, so the today button is hidden and both the list and the
        // header pages are refreshed.
        onClickWeekDays(mPersianDateToday);
        // Returns the header to the day page in case the events or prayer page was showing.
        HeaderViewPager.setCurrentItem(1);

    }





    @Override
    public void onBackPressed() {
        // An open side menu takes the back press and is closed first.
        if (mRightMenu.isOpen()) {
            mRightMenu.closeMenu();
        } else {
            // Two presses within TIME_DELAY leave the activity. A press at 10000 ms then 11500 ms
            // exits, because 10000 + 2000 > 11500; at 12500 ms the toast shows again instead.
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                super.onBackPressed();
            } else
                Toast.makeText(getBaseContext(), "لطفا کلید بازگشت را مجددا فشار دهید", Toast.LENGTH_SHORT).show();
            // Recorded after every press outside the menu, so each lone press restarts the window.
            back_pressed = System.currentTimeMillis();
        }
    }

}
