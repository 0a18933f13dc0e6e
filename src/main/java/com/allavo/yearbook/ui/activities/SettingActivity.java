/*
 * Runs the settings screen: each row opens a chooser or another screen and stores the choice in
 * Prefs, and note backup and restore run as background tasks. onCreate fills the row labels from
 * saved preferences and sets up the click handlers. The single-choice dialogs share the
 * levelDialog field, so each handler can dismiss whichever dialog is open. Backup and restore go
 * through FileSelectActivity: onActivityResult gets the chosen path under request code 123 or 124
 * and starts a setBackup or setRestore task, each driving its own progress dialog. Restore saves
 * only notes whose GUID is not yet stored and calls setAlarm for their reminders.
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.AppEncryption;
import com.allavo.yearbook.Models.NoteBackupEncrypt;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.ReminderModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.brodcasts.YearBookBrodcastReciver;
import com.allavo.yearbook.calendar.CivilDate;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.DateTimeNotificationUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.joda.time.DateTime;

public class SettingActivity extends BaseNotMenuActivity {
    private ImageButton mBackBtn;
    private TextView mTitle;
    LinearLayout notificationSetting;
    DateTimeNotificationUtils dateTimeNotificationUtils;
    LinearLayout backupSetting;
    public ProgressDialog setBackupProgress;
    public ProgressDialog restoreBackupProgress;
    TextView notificationTXT;
    TextView sortTXT;
    LinearLayout Export;
    List<String> backupList;
    LinearLayout sortSetting;
    TextView location;
    LinearLayout locationSetting;
    LinearLayout oghatSetting;
    TextView oghatTypeTextView;
    LinearLayout commentBazzar;
    TextView generic;
    /**
     * Cached copies of the notifiStatus and sortStatus preferences, used as the checked index of
     * the matching Consts item arrays; both are reread from Prefs before each dialog opens.
     */
    int notifiStatus = 0;
    int sortStatus = 0;
    /**
     * Stored key of the oghat method, one of seven names that each map to a fixed position in
     * Consts.oghat_type_items; defaults to Tehran.
     */
    String oghatType = "";
    /**
     * Reminders parsed from the note being restored at the moment; replaced for each note read,
     * and left empty when that note has no reminder JSON.
     */
    List<ReminderModel> reminderModelList;
    /**
     * The one chooser dialog currently shown; every item handler dismisses it, so each builder
     * must assign it before calling show().
     */
    private AlertDialog levelDialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // Both progress dialogs are built once here and reused by every backup or restore run.
        // They ignore back presses and outside taps, so the negative button is the only way to
        // stop a run.
        setBackupProgress = new ProgressDialog(SettingActivity.this);
        setBackupProgress.setMessage("در حال تهیه نسخه پشتیبان...");
        setBackupProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setBackupProgress.setIndeterminate(false);
        setBackupProgress.setProgress(0);
        setBackupProgress.setCancelable(false);
        setBackupProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setBackupProgress.cancel();
                // cancel(false) does not interrupt the worker thread; the backup loop sees
                // isCancelled() before its next note, and AsyncTask then calls onCancelled instead
                // of onPostExecute.
                BackupThread.cancel(false);
            }
        });

        restoreBackupProgress = new ProgressDialog(SettingActivity.this);
        restoreBackupProgress.setMessage("در حال بازیابی یادداشت ها...");
        restoreBackupProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        restoreBackupProgress.setIndeterminate(false);
        restoreBackupProgress.setProgress(0);
        restoreBackupProgress.setCancelable(false);
        restoreBackupProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restoreBackupProgress.cancel();
                // Same pattern for restore: the JSON loop checks isCancelled() before each element
                // and stops, keeping the notes it has already saved.
                RestoreThread.cancel(false);
            }
        });

        dateTimeNotificationUtils = new DateTimeNotificationUtils(SettingActivity.this);
        notificationTXT = (TextView) findViewById(R.id.notificationTXT);
        sortTXT = (TextView) findViewById(R.id.sortTXT);
        Export = (LinearLayout) findViewById(R.id.export);
        // Opens the export screen as a plain start, with no result expected back.
        Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SettingActivity.this, ExportPdfExelActivity.class);
                startActivity(i);
            }
        });
        notifiStatus = Prefs.getInt("notifiStatus", 0);//0 show 1 withoutShow
        sortStatus = Prefs.getInt("sortStatus", 0);
        if (notifiStatus == 0) {
            notificationTXT.setText("نمایش داده شود");
        } else {
            notificationTXT.setText("نمایش داده نشود");
        }
        // Any sortStatus other than 0 shows the second label, so an out-of-range stored value
        // displays as item 1.
        if (sortStatus == 0) {
            sortTXT.setText(Consts.sort_items[0]);
        } else {
            sortTXT.setText(Consts.sort_items[1]);
        }
        generic = (TextView) findViewById(R.id.generic);
        notificationSetting = (LinearLayout) findViewById(R.id.notification);
        locationSetting = (LinearLayout) findViewById(R.id.location);
        sortSetting = (LinearLayout) findViewById(R.id.sort);
        backupSetting = (LinearLayout) findViewById(R.id.backup);
        oghatSetting = (LinearLayout) findViewById(R.id.oghat_type);
        oghatTypeTextView = (TextView) findViewById(R.id.oghat_typeTXT);
        location = (TextView) findViewById(R.id.locationTXT);

        commentBazzar = (LinearLayout) findViewById(R.id.comment_type);


        // Maps the stored key to its label using the same positions as the dialog's switch below
        // (Jafari 0, MWL 1, ISNA 2, Egypt 3, Makkah 4, Karachi 5, Tehran 6). An unknown key leaves
        // the label as it is in the layout.
        oghatType = Prefs.getString("oghatType", "Tehran");
        if (oghatType.equals("Tehran")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[6].toString());
        } else if (oghatType.equals("Karachi")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[5].toString());
        } else if (oghatType.equals("Makkah")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[4].toString());
        } else if (oghatType.equals("Egypt")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[3].toString());
        } else if (oghatType.equals("ISNA")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[2].toString());
        } else if (oghatType.equals("Jafari")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[0].toString());
        } else if (oghatType.equals("MWL")) {
            oghatTypeTextView.setText(Consts.oghat_type_items[1].toString());
        }


        commentBazzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                // Opens this app's details page in the store app only when that package is
                // installed; otherwise a long toast is shown and no intent is sent.
                if (!AndroidUtilities.isPackageExisted("com.farsitel.bazaar", SettingActivity.this)) {
                    Toast.makeText(SettingActivity.this, "برنامه ی کافه بازار در تلفن همراه شما نصب نیست!", Toast.LENGTH_LONG).show();
                } else {
                    intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=com.allavo.yearbook"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                }

            }
        });



        oghatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int type;
                // Rereads the preference so the checked item matches what was last saved. An
                // unknown key preselects item 0.
                oghatType = Prefs.getString("oghatType", "Tehran");
                if (oghatType.equals("Tehran")) {
                    type = 6;
                } else if (oghatType.equals("Karachi")) {
                    type = 5;
                } else if (oghatType.equals("Makkah")) {
                    type = 4;
                } else if (oghatType.equals("Egypt")) {
                    type = 3;
                } else if (oghatType.equals("ISNA")) {
                    type = 2;
                } else if (oghatType.equals("Jafari")) {
                    type = 0;
                } else if (oghatType.equals("MWL")) {
                    type = 1;
                } else {
                    type = 0;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("شیوه محاسبه اوقات شرعی");
                builder.setSingleChoiceItems(Consts.oghat_type_items, type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // The label comes from the picked index and the matching key is written to
                        // Prefs. This mapping must stay the inverse of the lookup above: picking 5
                        // stores Karachi, which reopens with 5 checked.
                        oghatTypeTextView.setText(Consts.oghat_type_items[item].toString());
                        switch (item) {
                            case 0://Jafari
                                Prefs.putString("oghatType", "Jafari");
                                break;
                            case 1://MWL
                                Prefs.putString("oghatType", "MWL");
                                break;
                            case 2://ISNA
                                Prefs.putString("oghatType", "ISNA");
                                break;
                            case 3://Egypt
                                Prefs.putString("oghatType", "Egypt");
                                break;
                            case 4://Makkah
                                Prefs.putString("oghatType", "Makkah");
                                break;
                            case 5://Karachi
                                Prefs.putString("oghatType", "Karachi");
                                break;
                            case 6://Tehran
                                Prefs.putString("oghatType", "Tehran");
                                break;
                            default:
                                break;
                        }

                        levelDialog.dismiss();
                    }
                });
                levelDialog = builder.create();
                levelDialog.show();
            }
        });

        // get toolbar items
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mTitle = (TextView) findViewById(R.id.title);

        mTitle.setText(R.string.setting_page_title);

        // Goes through the finish override below, so leaving by this button also returns
        // RESULT_OK.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters: the backup row's handler treats index 0 as creating a backup and any
        // other index as restoring.
        backupList = new ArrayList<>();
        backupList.add("تهیه نسخه پشتیبان");
        backupList.add("بازیابی اطلاعات");


        backupSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage read and write permissions are requested first. The chooser only appears
                // in onGranted, and the system's answer reaches the manager through
                // onRequestPermissionsResult.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SettingActivity.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                CharSequence[] reminderTypesChar = backupList.toArray(new String[backupList.size()]);
                                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                                builder.setTitle("تهیه نسخه پشتیبان از یادداشت ها");
                                builder.setItems(reminderTypesChar, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        if (item == 0) {
                                            // Starts the file picker at the external storage root
                                            // in new-file mode; the chosen path arrives in
                                            // onActivityResult under 123.
                                            Intent i = new Intent(SettingActivity.this, FileSelectActivity.class);
                                            i.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                                            i.putExtra("selectStyle", FileSelectActivity.NEW_FILE);

                                            startActivityForResult(i, 123);

                                        } else {
                                            // Same picker in select mode, for picking an existing
                                            // backup; its result comes back under 124.
                                            Intent i = new Intent(SettingActivity.this, FileSelectActivity.class);
                                            i.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
                                            i.putExtra("selectStyle", FileSelectActivity.SELECT_FILE);

                                            startActivityForResult(i, 124);
                                        }
                                    }
                                });

                                levelDialog = builder.create();
                                levelDialog.show();

                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(SettingActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!", Toast.LENGTH_SHORT).show();

                            }
                        });
            }
        });


        sortSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the stored value so the dialog opens with the saved sort order checked.
                sortStatus = Prefs.getInt("sortStatus", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("نحوه ی مرتب سازی یادداشت ها");
                builder.setSingleChoiceItems(Consts.sort_items, sortStatus, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Stores the picked index as sortStatus; the label then follows the same
                        // rule as in onCreate, where 0 is the first item and anything else the
                        // second.
                        switch (item) {
                            case 0:
                                Prefs.putInt("sortStatus", 0);
                                break;
                            case 1:
                                Prefs.putInt("sortStatus", 1);
                                break;
                            default:
                                break;
                        }

                        if (item == 0) {
                            sortTXT.setText(Consts.sort_items[0]);
                        } else {
                            sortTXT.setText(Consts.sort_items[1]);
                        }

                        levelDialog.dismiss();
                    }
                });

                levelDialog = builder.create();
                levelDialog.show();

            }
        });


        notificationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the stored value so the dialog opens with the saved choice checked.
                notifiStatus = Prefs.getInt("notifiStatus", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setTitle("نمایش تاریخ در نوتیفیکیشن؟");
                builder.setSingleChoiceItems(Consts.notifi_items, notifiStatus, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Writes 0 or 1 to match the picked item; notify_date() runs only after
                        // the new value is stored.
                        switch (item) {
                            case 0:
                                Prefs.putInt("notifiStatus", 0);
                                break;
                            case 1:
                                Prefs.putInt("notifiStatus", 1);
                                break;
                            default:
                                break;
                        }

                        if (item == 0) {
                            notificationTXT.setText("نمایش داده شود");
                        } else {
                            notificationTXT.setText("نمایش داده نشود");
                        }
                        dateTimeNotificationUtils.notify_date();
                        levelDialog.dismiss();
                    }
                });

                levelDialog = builder.create();
                levelDialog.show();

            }
        });

        // Three cases: setLocation 0 means nothing chosen yet; otherwise a locationType other than
        // 1 shows the saved coordinates, and type 1 shows the saved city name from citie.
        // onActivityResult repeats this after the location screen returns.
        if (Prefs.getInt("setLocation", 0) == 0) {
            location.setText("انتخاب نشده!");
        } else if (Prefs.getInt("locationType", 1) != 1) {
            location.setText("Lat:" + Prefs.getFloat("lat", 0) + " Lng:" + Prefs.getFloat("lng", 0));
        } else {
            location.setText(Prefs.getString("citie", "تهران"));
        }

        locationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, SettingChangeLocationActivity.class);
                // Request code 1 sends the return to the label refresh in onActivityResult, which
                // does not check the result code.
                startActivityForResult(i, 1);
            }
        });

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_setting;
    }

    @Override
    public void finish() {
        // Every exit through finish reports RESULT_OK with result set to "1".
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "1");
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    /**
     * Schedules a reminder broadcast for a restored note. dateTime is a Persian date and time
     * written as year-month-day@hour:minute, for example 1399-01-15@08:30. DateConverter turns the
     * date into a civil date, and Joda builds 08:30 on that day. reminderType moves the time back:
     * ONTIME not at all, 10M and 30M by minutes, 1H by an hour, 1D by a day, so 30M fires at
     * 08:00.
     */
    public void setAlarm(long intentId, long noteId, String dateTime, String reminderType) {
        String[] datetime = dateTime.split("@");
        String[] persianDate = datetime[0].split("-");
        String[] time = datetime[1].split(":");

        CivilDate cdt = DateConverter.persianToCivil(new PersianDate(Integer.parseInt(persianDate[0]), Integer.parseInt(persianDate[1]), Integer.parseInt(persianDate[2])));
        DateTime dt = new DateTime(cdt.getYear(), cdt.getMonth(), cdt.getDayOfMonth(), Integer.parseInt(time[0]), Integer.parseInt(time[1]), 0, 0);

        DateTime setDt = null;

        if (reminderType.equals("ONTIME")) {
            setDt = dt;
        } else if (reminderType.equals("10M")) {
            setDt = dt.minusMinutes(10);
        } else if (reminderType.equals("30M")) {
            setDt = dt.minusMinutes(30);
        } else if (reminderType.equals("1H")) {
            setDt = dt.minusHours(1);
        } else if (reminderType.equals("1D")) {
            setDt = dt.minusDays(1);
        }

        DateTime nowDt = new DateTime();

        // Only triggers at or after the current time are scheduled; a restored reminder whose time
        // has passed gets no alarm and no error.
        if (setDt.getMillis() >= nowDt.getMillis()) {
            Intent intent = new Intent(SettingActivity.this, YearBookBrodcastReciver.class);
            intent.setAction("reminder");
            intent.putExtra("note_id", "" + noteId);
            // The reminder id becomes the request code, and the intents match on action and
            // component, so scheduling the same id again replaces the earlier pending intent
            // through FLAG_UPDATE_CURRENT. The int cast keeps only the low 32 bits of the id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast
                    (this, (int) intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);
            // From KitKat on, plain set may be deferred by the system, so setExact is used there;
            // older releases use set, which fires at the exact time on those versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, setDt.getMillis(), pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, setDt.getMillis(), pendingIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the results to the permission library, so the pending onGranted or onDenied
        // callback from the backup row runs.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Same three-way display as in onCreate, refreshed after the location screen returns.
            if (Prefs.getInt("setLocation", 0) == 0) {
                location.setText("انتخاب نشده!");
            } else if (Prefs.getInt("locationType", 1) != 1) {
                location.setText("Lat:" + Prefs.getFloat("lat", 0) + " Lng:" + Prefs.getFloat("lng", 0));
            } else {
                location.setText(Prefs.getString("citie", "تهران"));
            }
        } else if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                // Only a non-null path starts a backup. A new task is created for each run because
                // an AsyncTask can be executed only once.
                if (data.getStringExtra("pathResult") != null) {
                    String path = data.getStringExtra("pathResult");
                    BackupThread = new setBackup();
                    BackupThread.execute(path);
                    // execute() has already run onPreExecute on this thread and shown the dialog
                    // at 0, so these lines only set zero again.
                    setBackupProgress.setSecondaryProgress(0);
                    setBackupProgress.setProgress(0);
                }
            }
        } else if (requestCode == 124) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("pathResult");
                RestoreThread = new setRestore();
                RestoreThread.execute(path);
                restoreBackupProgress.setSecondaryProgress(0);
                restoreBackupProgress.setProgress(0);

            }
        }
    }

    /**
     * Hold the running tasks so the progress dialogs' cancel buttons can reach them; each field is
     * replaced on the next run.
     */
    setBackup BackupThread = null;
    setRestore RestoreThread = null;

    /**
     * Writes every note to a backup file beside the chosen path and returns a status: 1 done, 2
     * cancelled, 3 no notes, 0 for any caught exception. onPostExecute turns each status into a
     * toast.
     */
    public class setBackup extends AsyncTask<String, Integer, Integer> {
        String backupName = "";
        File directory = null;

        @Override
        protected Integer doInBackground(String... params) {
            int backupStatus = 1;
            FileOutputStream fOutputStream = null;
            try {
                // All note rows are loaded at the start; if the table is empty, the task returns
                // status 3 and creates no file.
                List<NoteDto> notes = NoteDto.findWithQuery(NoteDto.class, "Select * from Note_Dto");
                if (notes.size() > 0) {

                    Gson gson = new Gson();
                    int hStart = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int mStart = Calendar.getInstance().get(Calendar.MINUTE);
                    int Start = Calendar.getInstance().get(Calendar.SECOND);
                    String paths = params[0];
                    File filef = new File(paths);
                    directory = new File(String.valueOf(filef.getParentFile()));



                    PersianDate pdate = DateConverter.civilToPersian(new CivilDate());
                    // The backup name is the chosen file name up to its first dot, plus the gharar
                    // extension, written in the same folder. For example, notes.txt becomes
                    // notes.gharar, and my.notes.txt becomes my.gharar.
                    backupName = filef.getName();
                    backupName = backupName.split("\\.")[0];
                    backupName = backupName + "." + "gharar";
                    File file = new File(directory.getPath() + "/" + backupName);


                    // createNewFile leaves an existing file in place, and the FileOutputStream
                    // then truncates it, so a backup overwrites any file with the same name.
                    file.createNewFile();
                    fOutputStream = new FileOutputStream(file);
                    // The dialog may only be changed on the main thread, hence runOnUiThread. The
                    // max is the note count, matching publishProgress(i + 1).
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setBackupProgress.setMax(notes.size());
                        }
                    });

                    // The file is one JSON array of wrapper objects, each holding the encrypted
                    // JSON of one NoteDto. A comma follows every element except the last, so three
                    // notes give [a,b,c], which setRestore reads back with JsonReader.
                    byte[] start_bytes = "[".getBytes();
                    fOutputStream.write(start_bytes, 0, start_bytes.length);
                    for (int i = 0; i < notes.size(); i++) {
                        // On cancel, the partly written file is deleted and status 2 is returned
                        // at once.
                        if (isCancelled()) {
                            file.delete();
                            backupStatus = 2;
                            fOutputStream.flush();
                            fOutputStream.close();
                            return backupStatus;
                        }
                        String encryptNote = AppEncryption.getEncryption().encrypt(gson.toJson(notes.get(i), new TypeToken<NoteDto>() {
                        }.getType()));
                        byte[] noteBytes;
                        if (i == notes.size() - 1) {
                            noteBytes = gson.toJson(new NoteBackupEncrypt(encryptNote), new TypeToken<NoteBackupEncrypt>() {
                            }.getType()).getBytes();

                        } else {
                            noteBytes = (gson.toJson(new NoteBackupEncrypt(encryptNote), new TypeToken<NoteBackupEncrypt>() {
                            }.getType()) + ",").getBytes();
                        }
                        fOutputStream.write(noteBytes, 0, noteBytes.length);
                        publishProgress(i + 1);
                        // Each note is followed by a 100 ms pause, so 50 notes take at least five
                        // seconds.
                        Thread.sleep(100);
                    }
                    byte[] end_bytes = "]".getBytes();

                    fOutputStream.write(end_bytes, 0, end_bytes.length);

                    fOutputStream.flush();
                    fOutputStream.close();

                } else {
                    backupStatus = 3;
                }

            } catch (UnsupportedEncodingException e) {
                backupStatus = 0;
            } catch (IOException e) {
                backupStatus = 0;
            } catch (NoSuchAlgorithmException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (BadPaddingException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                backupStatus = 0;
                e.printStackTrace();
            } catch (InterruptedException e) {
                backupStatus = 0;
                e.printStackTrace();
            } finally {
                // Also closes the file when a write or encryption call threw; closing it a second
                // time does nothing.
                if (fOutputStream != null) {
                    try {
                        fOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return backupStatus;
        }

        @Override
        protected void onCancelled(Integer integer) {
            setBackupProgress.cancel();
            Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Every branch closes the dialog and only the toast differs; statuses outside 1 to 3
            // get the error toast.
            if (result == 1) {
                setBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "تهیه نسخه پشتیبان با موفقیت انجام شد!", Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                setBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();
            } else if (result == 3) {
                setBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "یادداشتی برای ذخیره سازی وجود ندارد!", Toast.LENGTH_SHORT).show();
            } else {
                setBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "خطا لطفا دوباره تلاش نمایید!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the calling thread inside execute(), before doInBackground starts.
            setBackupProgress.setProgress(0);
            setBackupProgress.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the number of notes written so far, out of the max set from the note
            // count.
            setBackupProgress.setProgress(values[0]);
        }
    }

    /**
     * Reads a backup file written by setBackup, decrypts each element, and saves the notes whose
     * GUID is not yet stored, scheduling their reminders. Returns 1 when the file is fully read, 2
     * when cancelled and 0 for a caught exception.
     */
    public class setRestore extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            int restoreStatus = 1;
            FileInputStream fileInputStream = null;
            try {
                Gson gson = new GsonBuilder().create();

                String paths = params[0];
                File filef = new File(paths);


                fileInputStream = new FileInputStream(filef);
                ProgressInputStream raw = null;
                // The listener's percentage is published as progress, which is why onPreExecute
                // fixes the dialog max at 100 rather than at a note count.
                raw = new ProgressInputStream(fileInputStream);

                // Add a listener to be notified of any progress updates
                raw.addListener(new ProgressInputStream.Listener() {
                    @Override
                    public void onProgressChanged(int percentage) {
                        publishProgress(percentage);
                    }
                });

                // Streams the array one element at a time instead of loading the whole file into
                // memory.
                JsonReader reader = new JsonReader(new InputStreamReader(raw, "UTF-8"));
                reader.beginArray();
                while (reader.hasNext()) {
                    // A cancel stops the loop before the next element; notes already saved stay,
                    // and reader.close still runs after the break.
                    if (isCancelled()) {
                        restoreStatus = 2;
                        break;
                    }
                    NoteBackupEncrypt noteBackupEncrypt = gson.fromJson(reader, NoteBackupEncrypt.class);
                    // The wrapper's string is decrypted back into the NoteDto JSON that setBackup
                    // encrypted.
                    String NoteJsonString = AppEncryption.getEncryption().decrypt(noteBackupEncrypt.getNoteJson());

                    NoteDto decodeNote = gson.fromJson(NoteJsonString, NoteDto.class);
                    // Fields are copied into a new NoteDto instead of saving the parsed one. The
                    // date is rewritten by getDateStandardFormat with "-", so setAlarm can split
                    // it into year, month and day.
                    NoteDto noteDto = new NoteDto();
                    noteDto.setChecked(decodeNote.getChecked());
                    String day = AndroidUtilities.getDateStandardFormat(decodeNote.getDate(), "-");
                    noteDto.setDate(day);
                    noteDto.setTime(decodeNote.getTime());
                    noteDto.setReminderJson(decodeNote.getReminderJson());
                    noteDto.setColor(decodeNote.getColor());
                    noteDto.setGUID(decodeNote.getGUID());
                    noteDto.setNoteType(decodeNote.getNoteType());
                    noteDto.setMessage(decodeNote.getMessage());
                    noteDto.setAttachmentsJson(decodeNote.getAttachmentsJson());
                    noteDto.setLocation(decodeNote.getLocation());
                    // A stored noteTypeUser of 0 is replaced: checked notes become 1 and others 2.
                    // Any other value is kept.
                    if (decodeNote.getNoteTypeUser() == 0) {
                        if (decodeNote.getChecked() == 1) {
                            noteDto.setNoteTypeUser(1);
                        } else {
                            noteDto.setNoteTypeUser(2);
                        }
                    } else {
                        noteDto.setNoteTypeUser(decodeNote.getNoteTypeUser());
                    }

                    // The GUID decides duplicates: a note whose GUID is already stored is skipped
                    // without alarms, so restoring the same file twice adds nothing the second
                    // time.
                    List<NoteDto> existNote = NoteDto.find(NoteDto.class, "GUID = ?", noteDto.getGUID());
                    reminderModelList = new ArrayList<ReminderModel>();
                    // Reminder JSON is parsed only when present; otherwise the list stays empty
                    // and no alarm is set.
                    if (noteDto.getReminderJson() != null && !noteDto.getReminderJson().isEmpty()) {
                        reminderModelList = gson.fromJson(noteDto.getReminderJson(), new TypeToken<List<ReminderModel>>() {
                        }.getType());
                    }

                    if (existNote != null) {
                        if (existNote.size() > 0) {
                            continue;
                        } else {
                            noteDto.save();
                            // Alarms are set only for notes whose checked value is not 1. Each
                            // uses the reminder's Id as the request code and the newly saved row's
                            // id as note_id.
                            if (noteDto.getChecked() != 1) {
                                for (ReminderModel reminderModel : reminderModelList) {
                                    setAlarm(reminderModel.Id, noteDto.getId(), noteDto.getDate() + "@" + noteDto.getTime(), reminderModel.Type);
                                }
                            }
                            continue;
                        }
                    } else {
                        // A null result from find is handled the same way as an empty one: save,
                        // then schedule reminders.
                        noteDto.save();
                        if (noteDto.getChecked() != 1) {
                            for (ReminderModel reminderModel : reminderModelList) {
                                setAlarm(reminderModel.Id, noteDto.getId(), noteDto.getDate() + "@" + noteDto.getTime(), reminderModel.Type);
                            }
                        }
                        continue;
                    }


                }

                reader.close();

            } catch (FileNotFoundException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (IOException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (BadPaddingException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                restoreStatus = 0;
                e.printStackTrace();
            } catch (JsonParseException e) {
                // A cut or damaged backup file fails here, as Gson wraps its read errors.
                restoreStatus = 0;
                e.printStackTrace();
            } finally {
                // reader.close() is skipped when the loop throws, so the file is closed here too.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return restoreStatus;

        }

        @Override
        protected void onCancelled(Integer integer) {
            restoreBackupProgress.cancel();
            Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Every branch closes the dialog and only the toast differs; status 0 and anything
            // else unexpected get the error toast.
            if (result == 1) {
                restoreBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "بازیابی یادداشت ها با موفقیت انجام شد!", Toast.LENGTH_SHORT).show();
            } else if (result == 2) {
                restoreBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "عملیات لغو شد!", Toast.LENGTH_SHORT).show();
            } else {
                restoreBackupProgress.cancel();
                Toast.makeText(SettingActivity.this, "خطا لطفا دوباره تلاش نمایید!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Progress here is a percentage of the file read, so each run resets it and fixes the
            // max at 100 before showing the dialog.
            restoreBackupProgress.setSecondaryProgress(0);
            restoreBackupProgress.setProgress(0);
            restoreBackupProgress.setMax(100);
            restoreBackupProgress.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage reported by the ProgressInputStream listener.
            restoreBackupProgress.setProgress(values[0]);
        }
    }

}
