/*
 * Loads one stored note by the "note_id" extra, fills an edit form from it, and then writes the
 * edited values back to the same record or deletes it. The record keeps its reminders and
 * attachments as JSON strings. onCreate parses them into mNoteReminders and mNoteFiles, which two
 * horizontal RecyclerView adapters display and which the dialogs and picker callbacks change in
 * place. The listeners raise the isChanges flag only after the initial form fill, and that flag
 * decides whether Back asks to save. save() cancels the alarms recorded in the stored JSON,
 * serializes the current lists, schedules alarms for notes not marked done, and persists the
 * record before finishing.
 */
package com.allavo.yearbook.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.allavo.yearbook.Models.Files;
import com.allavo.yearbook.Models.NoteDto;
import com.allavo.yearbook.Models.ReminderModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.ReminderAdapter;
import com.allavo.yearbook.adapters.ShowFilesAdapter;
import com.allavo.yearbook.customs.ColorDialog.colorpicker.ColorPickerDialog;
import com.allavo.yearbook.customs.ColorDialog.colorpicker.ColorPickerSwatch;
import com.allavo.yearbook.interfaces.RecycleViewItemClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers as the time picker's callback, so onTimeSet receives the chosen time and writes it
 * into the clock field, which save() later copies to the note.
 */
public class EditNoteActivity extends BaseNotMenuActivity implements
        TimePickerDialog.OnTimeSetListener {

    // ----------------------------------------------------------------------------------------------------

    // UI References ..
    private TextView mTitle;
    /**
     * Visible only while the note has no reminders; each handler that changes mNoteReminders sets
     * its visibility again from whether the list is empty.
     */
    private TextView mReminderPlaceHolder;
    private ImageButton mClose;
    private ImageButton mSave;
    private ImageButton mDelete;
    /**
     * Holds the note time as "HH:mm" text. save() stores this text unchanged, and onCreate splits
     * the stored value on ':' the next time the note is opened.
     */
    private EditText mClock;
    private EditText mLocation;
    private EditText mNoteText;
    private ImageView mTimePicker;
    private ImageView mLocationPicker;
    private ImageView mAddReminder;
    private ImageView mNoteColor;
    private Spinner mNoteTypeSpinner;

    private RecyclerView mRemindersRecyclerView;
    private RecyclerView mFilesRecyclerView;
    private LinearLayoutManager mHorizontalLayoutmanagerFiles;
    private LinearLayoutManager mHorizontalLayoutmanagerReminders;
    /**
     * Its done and undone buttons are enabled only while the note type spinner is at position 1.
     */
    private SegmentedGroup mDoneNoteStatus;

    private TimePickerDialog mTimePickerDialog;
    /**
     * Index 0 holds a placeholder "pick a file" entry added in onCreate, and real attachments
     * follow it. save() removes the placeholder before serializing the list.
     */
    private ArrayList<Files> mNoteFiles;
    /**
     * This is the list object the reminder adapter was built on, so adding to it and calling
     * notifyDataSetChanged updates the screen. onCreate swaps in a parsed list together with a new
     * adapter.
     */
    private ArrayList<ReminderModel> mNoteReminders;
    private ReminderAdapter mReminderAdapter;
    private ShowFilesAdapter mShowFilesAdapter;
    /**
     * Built once in onCreate from mDialogBuilderAttachment and shown for any tapped attachment
     * other than the placeholder.
     */
    private AlertDialog mOpenFileDialog;
    /**
     * Lists the five reminder kinds; its click handler appends to mNoteReminders.
     */
    private AlertDialog mAddReminderDialog;
    /**
     * Offers camera or file picking; it is shown when the placeholder at position 0 is tapped.
     */
    private AlertDialog mChooseFileTypeDialog;

    private AlertDialog.Builder mDialogBuilder;
    private AlertDialog.Builder mDialogBuilderAttachment;
    private AlertDialog.Builder mDialogBuilderChooseFileType;
    /**
     * The file picker and the camera picker are both created in initWidgets with this activity, so
     * their results come back through onActivityResult.
     */
    private FilePicker mFilePicker;
    private CameraImagePicker cameraImagePicker;

    /**
     * Besides showing the swatches, this dialog holds the selected color. save() reads the color
     * from the dialog, not from the color image view.
     */
    private ColorPickerDialog mColorPickerDialog;
    private Bundle extras;
    /**
     * Raised by edits made after the form is first filled; only onBackPressed reads it, to decide
     * whether to ask about saving.
     */
    private boolean isChanges = false;
    /**
     * Position in mNoteFiles of the attachment last tapped, which the view/remove dialog acts on.
     * It is assigned only for positions other than 0, because position 0 opens the picker dialog
     * instead.
     */
    private int SelectedFileIndex = 0;
    /**
     * Stays 0 when no id arrives, and onCreate then finishes at once.
     */
    private long mSelectedNoteId = 0;
    /**
     * True until the spinner's first selection callback. That callback comes from the setSelection
     * call in onCreate, not from the user.
     */
    private boolean isFirstNoteTypeSpinner = true;
    /**
     * Counts text changes seen by the location watcher. It is public and starts at 0, and onCreate
     * sets it to 1 when the note has no saved location.
     */
    public int FirstLocationText = 0;
    /**
     * Counts changes seen by the note text watcher; the first change is onCreate loading the
     * stored message, so only later ones mark the note changed.
     */
    public int FirstNoteText = 0;
    /**
     * The done/undone group's first two checked-change notifications are not counted as edits;
     * later ones are.
     */
    private int FirstNoteStatusCount = 0;
    private List<String> mFileDialogTypes;
    private List<String> mReminderTypes;
    private List<String> mChooseFileTypes;
    /**
     * One instance is shared for reading and writing both the reminder JSON and the attachment
     * JSON.
     */
    private Gson mGson;
    /**
     * The record being edited. It is loaded once in onCreate, then written by save() or removed by
     * the delete button.
     */
    private NoteDto mSelectedNote;

    // ----------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get The Id of The Note From Extras ..
        extras = getIntent().getExtras();

        // Bundle.getLong returns 0 when the key is absent, so a missing extra takes the same
        // finish() path as an explicit 0.
        if (extras != null)
            mSelectedNoteId = extras.getLong("note_id");

        // Check For Errors ..
        if (mSelectedNoteId == 0)
            finish();
        else {

            // Init All Widgets ..
            initWidgets();
            // The lists and adapters are created empty first, so both RecyclerViews have an
            // adapter even when the note stores no reminders or files. Both are replaced below
            // when JSON is present.
            mGson = new Gson();
            mNoteFiles = new ArrayList<Files>();
            mNoteReminders = new ArrayList<ReminderModel>();

            mShowFilesAdapter = new ShowFilesAdapter(mNoteFiles,
                    EditNoteActivity.this);
            mReminderAdapter = new ReminderAdapter(mNoteReminders);

            mRemindersRecyclerView.setLayoutManager(mHorizontalLayoutmanagerReminders);
            mRemindersRecyclerView.setAdapter(mReminderAdapter);

            mFilesRecyclerView.setLayoutManager(mHorizontalLayoutmanagerFiles);
            mFilesRecyclerView.setAdapter(mShowFilesAdapter);

            mTitle.setText("ویرایش یادداشت");
            // Every form value below comes from this record. Its time must be "HH:mm" text: for
            // example, "08:30" splits into 8 and 30, which become the dialog's starting hour and
            // minute in 24-hour mode.
            mSelectedNote = NoteDto.findById(NoteDto.class, mSelectedNoteId);

            // Set The Values Of The Selected Note ..

            // Split The Time To Hours And Minutes ..
            String[] noteTimeSplite = mSelectedNote.getTime().split(":");

            // Set Time Dialog ..
            mTimePickerDialog = TimePickerDialog.newInstance(
                    EditNoteActivity.this,
                    Integer.parseInt(noteTimeSplite[0]),
                    Integer.parseInt(noteTimeSplite[1]), true);

            // Check To See if The Note Has a Reminder ..
            if (mSelectedNote.getReminderJson() != null) {
                // An empty string is what save() writes when every reminder was removed, so it
                // shows the placeholder. A null leaves the placeholder at whatever visibility the
                // layout gave it.
                if (!mSelectedNote.getReminderJson().isEmpty()) {
                    mReminderPlaceHolder.setVisibility(View.GONE);

                    // The parsed list replaces mNoteReminders, so a new adapter is built on it;
                    // the earlier adapter still points at the discarded empty list.
                    mNoteReminders = mGson.fromJson(mSelectedNote.getReminderJson(),
                            new TypeToken<List<ReminderModel>>() {
                            }.getType());
                    mReminderAdapter = new ReminderAdapter(mNoteReminders);
                    mRemindersRecyclerView.setAdapter(mReminderAdapter);
                } else
                    mReminderPlaceHolder.setVisibility(View.VISIBLE);
            }


            // Check To see if The Note Has file(s) ..
            if (mSelectedNote.getAttachmentsJson() != null && !mSelectedNote.getAttachmentsJson().isEmpty()) {
                // Same replacement for attachments. The adapter must be rebuilt, because
                // ShowFilesAdapter was given the old list object.
                mNoteFiles = mGson.fromJson(mSelectedNote.getAttachmentsJson(),
                        new TypeToken<List<Files>>() {
                        }.getType());
                mShowFilesAdapter = new ShowFilesAdapter(mNoteFiles,
                        EditNoteActivity.this);
                mFilesRecyclerView.setAdapter(mShowFilesAdapter);
            }

            // Inserted after parsing so the placeholder always sits at index 0, the position the
            // file list's click handler treats as "add a file". Type 2 with an empty path and
            // extension sets it apart from real attachments, which are added with type 1.
            mNoteFiles.add(0, new Files("انتخاب فایل", 2, "", ""));

            // Check To see if The Note Is Messagealert OR Note ..
            if (mSelectedNote.getNoteTypeUser() == 1)
                mNoteTypeSpinner.setSelection(1);
            else
                mNoteTypeSpinner.setSelection(0);

            // Set Location ..
            if (mSelectedNote.getLocation() != null)
                mLocation.setText(mSelectedNote.getLocation().toString());
            else
                FirstLocationText = 1;

            // Set The Note Text ..
            mNoteText.setText(mSelectedNote.getMessage());

            // Set The Time Text ..
            mClock.setText(AndroidUtilities.getTimeStringFormat(mSelectedNote
                    .getTime(), ":", false));

            // Check To see if The Note Is Done OR Not ..
            if (mSelectedNote.getChecked() == 1)
                mDoneNoteStatus.check(R.id.done);
            else
                mDoneNoteStatus.check(R.id.undone);

            // Set The Color Of The Note ..
            if (mSelectedNote.getColor() != null) {
                // getColor turns the stored hex into a circle drawable, for example "#0B8043" to
                // the basil circle. parseColor gives the dialog the same color, so saving without
                // touching it keeps the note's color.
                mNoteColor.setImageResource(getColor(mSelectedNote.getColor()));
                mColorPickerDialog
                        .setSelectedColor(Color.parseColor(mSelectedNote
                                .getColor()));
            } else {
                // With no stored color, the note shows black, and save() then stores the hex of
                // the black color resource selected here.
                mNoteColor.setImageResource(R.drawable.ic_color_circle_black);
                mColorPickerDialog.setSelectedColor(ContextCompat.getColor(this,
                        R.color.black));
            }

            // --------------------------------------------------

            // Set On Click Listeners For All Buttons, Image Views And Etc ..

            mAddReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created further down in onCreate, before any click can arrive.
                    mAddReminderDialog.show();
                }
            });

            mLocation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });

            mClock.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The clock field and the time icon open the same dialog instance, which
                    // starts at the note's stored time.
                    mTimePickerDialog.show(getFragmentManager(),
                            "TimePicker");
                }
            });

            mTimePicker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same dialog and tag as the clock field's listener.
                    mTimePickerDialog.show(getFragmentManager(),
                            "TimePicker");
                }
            });

            //--------------------------------------------------

            mNoteColor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mColorPickerDialog.show(getFragmentManager(),
                            "ColorPicker");
                } // onClick
            });

            //--------------------------------------------------

            // Set a listener that shows the chosen color on the color image
            mColorPickerDialog
                    .setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            // Masking with 0xFFFFFF drops the alpha byte, so "%06X" yields exactly
                            // six hex digits. For example, 0xFF33B679 becomes "#33B679", which
                            // getColor lowercases to match the sage drawable.
                            mNoteColor.setImageResource(getColor(String.format(
                                            "#%06X", (0xFFFFFF & color))));
                            isChanges = true;
                        }
                    });

            //--------------------------------------------------

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only after the user confirms in this dialog; cancelling
                    // leaves the note untouched.
                    new SweetAlertDialog(EditNoteActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("هشدار")
                            .setContentText("آیا میخواهید این یادداشت حذف شود؟")
                            .setCancelText(getString(R.string.no))
                            .setConfirmText(getString(R.string.yes))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Alarms are cancelled from the stored JSON, not from
                                    // mNoteReminders, because those are the alarms the last save
                                    // scheduled; reminders added in this session have none yet.
                                    // Gson returns null for a null or empty string, which is why
                                    // the loop is guarded.
                                    List<ReminderModel> oldRemiders = mGson.fromJson(mSelectedNote.getReminderJson(), new TypeToken<List<ReminderModel>>() {
                                    }.getType());
                                    if (oldRemiders != null) {
                                        for (ReminderModel reminderModel : oldRemiders) {
                                            AndroidUtilities.cancelAlarm(EditNoteActivity.this, reminderModel.Id, mSelectedNote.getId());
                                        }
                                    }
                                    // The alarms are cancelled first, while the record's id and
                                    // stored reminder JSON are still available.
                                    mSelectedNote.delete();
                                    sDialog.cancel();
                                    finish();
                                }
                            })
                            .show();
                }
            });

            //--------------------------------------------------

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //--------------------------------------------------

            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });

            //--------------------------------------------------

            CharSequence[] sequences = new CharSequence[mFileDialogTypes.size()];
            // Item order follows mFileDialogTypes: item 0 opens the tapped file and item 1 removes
            // it.
            sequences = mFileDialogTypes.toArray(sequences);

            mDialogBuilderAttachment.setItems(sequences, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    if (item == 0) {
                        // SelectedFileIndex was set by the file list's click handler just before
                        // this dialog was shown.
                        File file = new File(mNoteFiles.get(SelectedFileIndex).getPath());

                        if (!file.exists())
                            Toast.makeText(EditNoteActivity.this, "فایل انتخابی یافت نشد!", Toast.LENGTH_LONG).show();
                        else
                            try {
                                // An IOException from opening the file is reported with a toast,
                                // and the attachment list is left unchanged.
                                FileUtils.openFile(EditNoteActivity.this, file);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(EditNoteActivity.this, "خطا دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        // Removal changes only the in-memory list; the stored attachment JSON
                        // changes only when save() runs.
                        mNoteFiles.remove(SelectedFileIndex);
                        mShowFilesAdapter.notifyDataSetChanged();
                        isChanges = true;
                    }

                }
            });

            mOpenFileDialog = mDialogBuilderAttachment.create();

            //--------------------------------------------------

            CharSequence[] mReminderTypesChar = new CharSequence[mReminderTypes.size()];
            mReminderTypesChar = mReminderTypes.toArray(mReminderTypesChar);

            mDialogBuilder.setItems(mReminderTypesChar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    // The flag is raised before the duplicate check, so even a rejected choice
                    // counts as a change.
                    isChanges = true;

                    // Duplicates are detected by title, so each of the five kinds can be added at
                    // most once per note.
                    for (ReminderModel reminderModel : mNoteReminders) {
                        if (reminderModel.Title.equals(mReminderTypes.get(item)
                                .toString())) {
                            Toast.makeText(EditNoteActivity.this,
                                    "این زمان بندی قبلا انتخاب شده است!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // A reminder id is the note id with one digit for its kind appended as text,
                    // then parsed. For example, note 42 with the third kind gives "423", which is
                    // 423. Alarms are set and cancelled by this id together with the note id.
                    String intent_id = "" + mSelectedNoteId;

                    // The label text must match mReminderTypes exactly. The first label maps to
                    // type ONTIME with digit 1, and the rest map in order to 10M, 30M, 1H and 1D
                    // with digits 2 to 5.
                    if (mReminderTypes.get(item).toString().equals("در زمان شروع")) {
                        intent_id += "1";
                        mNoteReminders.add(new ReminderModel("ONTIME",
                                "در زمان شروع", 1L, Integer.parseInt(intent_id)));
                    } else if (mReminderTypes.get(item).toString()
                            .equals("10 دقیقه قبل")) {
                        intent_id += "2";
                        mNoteReminders.add(new ReminderModel("10M",
                                "10 دقیقه قبل", 1L, Integer.parseInt(intent_id)));
                    } else if (mReminderTypes.get(item).toString()
                            .equals("30 دقیقه قبل")) {
                        intent_id += "3";
                        mNoteReminders.add(new ReminderModel("30M",
                                "30 دقیقه قبل", 1L, Integer.parseInt(intent_id)));
                    } else if (mReminderTypes.get(item).toString()
                            .equals("1 ساعت قبل")) {
                        intent_id += "4";
                        mNoteReminders.add(new ReminderModel("1H",
                                "1 ساعت قبل", 1L, Integer.parseInt(intent_id)));
                    } else if (mReminderTypes.get(item).toString()
                            .equals("1 روز قبل")) {
                        intent_id += "5";
                        mNoteReminders.add(new ReminderModel("1D",
                                "1 روز قبل", 1L, Integer.parseInt(intent_id)));
                    }

                    // The adapter shares mNoteReminders, so a refresh is enough to show the
                    // appended reminder.
                    mReminderAdapter.notifyDataSetChanged();

                    if (!mNoteReminders.isEmpty())
                        mReminderPlaceHolder.setVisibility(View.GONE);
                    else
                        mReminderPlaceHolder.setVisibility(View.VISIBLE);
                }
            });

            mAddReminderDialog = mDialogBuilder.create();

            //--------------------------------------------------

            CharSequence[] mChooseFileTypesChar = new CharSequence[mChooseFileTypes.size()];
            mChooseFileTypesChar = mChooseFileTypes.toArray(mChooseFileTypesChar);

            mDialogBuilderChooseFileType.setItems(mChooseFileTypesChar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    // Items follow mChooseFileTypes: 0 starts the camera picker and 1 the file
                    // picker. Both results arrive through onActivityResult.
                    switch (item) {
                        case 0:
                            cameraImagePicker.pickImage();
                            break;
                        case 1:
                            mFilePicker.pickFile();
                            break;
                    }
                }
            });

            mChooseFileTypeDialog = mDialogBuilderChooseFileType.create();

            // --------------------------------------------------

            mReminderAdapter.setOnDeleteReminder(new ReminderAdapter.onDelete() {

                // This runs after onCreate may have replaced the adapter, so it is attached to the
                // adapter that is actually shown. It only raises the flag and updates the
                // placeholder from the list's current size.
                @Override
                public void onDeleteReminder() {
                    isChanges = true;

                    if (mNoteReminders != null) {
                        if (!mNoteReminders.isEmpty())
                            mReminderPlaceHolder.setVisibility(View.GONE);
                        else
                            mReminderPlaceHolder.setVisibility(View.VISIBLE);
                    }
                }
            });

            // --------------------------------------------------

            cameraImagePicker.setImagePickerCallback(new ImagePickerCallback() {
                @Override
                public void onImagesChosen(List<ChosenImage> list) {

                    try {

                        // Only the first chosen image is kept. The extension is taken from the
                        // last dot, so "/DCIM/IMG_1.jpg" gives ".jpg". A path with no dot makes
                        // substring(-1) throw, and the catch below reports it.
                        if (list.size() > 0) {
                            isChanges = true;
                            String patch = list.get(0).getOriginalPath();
                            String fileType = patch.substring(patch.lastIndexOf("."));
                            File file = new File(patch);
                            // Type 1 marks a real attachment, matching the entries added in
                            // onActivityResult.
                            mNoteFiles.add(new Files(file.getName(), 1,
                                    patch, fileType));
                            mShowFilesAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(EditNoteActivity.this, "لطفا دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(EditNoteActivity.this, "خطا در هنگام ذخیره تصویر گرفته شده!", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError(String s) {

                }
            });

            // --------------------------------------------------

            mFilePicker.setFilePickerCallback(new FilePickerCallback() {
                @Override
                public void onFilesChosen(List<ChosenFile> list) {
                }

                @Override
                public void onError(String s) {
                }
            });

            // --------------------------------------------------

            mFilesRecyclerView.addOnItemTouchListener(new AndroidUtilities.RecyclerTouchListener(this, mFilesRecyclerView, new RecycleViewItemClick() {
                @Override
                public void onClick(View view, final int position) {

                    // All three permissions are requested together before any file action,
                    // including just viewing an attachment.
                    String[] permissions = new String[3];

                    permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                    permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    permissions[2] = Manifest.permission.CAMERA;

                    // The answer arrives through onRequestPermissionsResult, which forwards it to
                    // the manager so that onGranted or onDenied runs.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(EditNoteActivity.this, permissions, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // Position 0 is the placeholder, so it offers picking a new file
                            // instead of opening or removing one.
                            if (position == 0)
                                mChooseFileTypeDialog.show();
                            else {
                                SelectedFileIndex = position;
                                mOpenFileDialog.show();
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(EditNoteActivity.this, "برای استفاده از این بخش حتما باید دسترسی ها را قبول کنید!", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

            // --------------------------------------------------

            mNoteTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView,
                                           View view, int i, long l) {

                    // The first callback comes from setSelection in onCreate and is not counted as
                    // an edit.
                    if (!isFirstNoteTypeSpinner)
                        isChanges = true;

                    isFirstNoteTypeSpinner = false;

                    // Position 1 enables the done/undone buttons. Position 0 disables them, and
                    // save() stores such notes as not done.
                    if (i == 1) {
                        RadioButton radio = (RadioButton) findViewById(R.id.undone);
                        radio.setEnabled(true);
                        radio = (RadioButton) findViewById(R.id.done);
                        radio.setEnabled(true);
                    } else {
                        RadioButton radio = (RadioButton) findViewById(R.id.undone);
                        radio.setEnabled(false);
                        radio = (RadioButton) findViewById(R.id.done);
                        radio.setEnabled(false);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // --------------------------------------------------

        }
    }

    // ----------------------------------------------------------------------------------------------------

    private void initWidgets() {

        // Both pickers take this activity, so their intents return to this activity's
        // onActivityResult.
        mFilePicker = new FilePicker(this);
        cameraImagePicker = new CameraImagePicker(this);

        // The order of items in these lists is what the dialog handlers in onCreate switch on by
        // index, so reordering them changes which action an item runs.
        mFileDialogTypes = new ArrayList<>();
        mFileDialogTypes.add("مشاهده");
        mFileDialogTypes.add("حذف فایل");

        // The reminder handler in onCreate also compares these labels literally, so any text
        // change here must be made there too.
        mReminderTypes = new ArrayList<>();
        mReminderTypes.add("در زمان شروع");
        mReminderTypes.add("10 دقیقه قبل");
        mReminderTypes.add("30 دقیقه قبل");
        mReminderTypes.add("1 ساعت قبل");
        mReminderTypes.add("1 روز قبل");

        mChooseFileTypes = new ArrayList<>();
        mChooseFileTypes.add("گرفتن عکس از دوربین");
        mChooseFileTypes.add("انتخاب فایل");

        mDialogBuilder = new AlertDialog.Builder(
                EditNoteActivity.this);
        mDialogBuilder.setTitle("انتخاب زمان یادآوری رویداد");

        mDialogBuilderAttachment = new AlertDialog.Builder(EditNoteActivity.this);
        mDialogBuilderAttachment
                .setTitle("لطفا یکی از موارد زیر را انتخاب نمایید:");

        mDialogBuilderChooseFileType = new AlertDialog.Builder(EditNoteActivity.this);
        mDialogBuilderChooseFileType
                .setTitle("لطفا یکی از موارد زیر را انتخاب نمایید:");

        // The third argument reverses the item order along each row, for both the files list and
        // the reminders list.
        mHorizontalLayoutmanagerFiles = new LinearLayoutManager(EditNoteActivity.this, LinearLayoutManager.HORIZONTAL, true);
        mHorizontalLayoutmanagerReminders = new LinearLayoutManager(EditNoteActivity.this, LinearLayoutManager.HORIZONTAL, true);

        // Initialize the ColorPickerDialog ..
        mColorPickerDialog = ColorPickerDialog.newInstance(
                R.string.choose_color,
                getResources().getIntArray(R.array.default_color),
                ContextCompat.getColor(this, R.color.black), 4,
                2);

        mFilesRecyclerView = (RecyclerView) findViewById(R.id.recycle_file);
        mRemindersRecyclerView = (RecyclerView) findViewById(R.id.recycle_reminder);

        mDoneNoteStatus = (SegmentedGroup) findViewById(R.id.note_status_segment);
        mSave = (ImageButton) findViewById(R.id.save_image_button);
        mClose = (ImageButton) findViewById(R.id.close_image_button);
        mDelete = (ImageButton) findViewById(R.id.delete_image_button);
        mTitle = (TextView) findViewById(R.id.title_text);
        mReminderPlaceHolder = (TextView) findViewById(R.id.reminder_placeholder_text);
        mClock = (EditText) findViewById(R.id.edit_text_time);
        mLocation = (EditText) findViewById(R.id.edit_text_location);
        mNoteText = (EditText) findViewById(R.id.edit_note);

        mTimePicker = (ImageView) findViewById(R.id.image_time_picker);
        mLocationPicker = (ImageView) findViewById(R.id.image_location_picker);
        mAddReminder = (ImageView) findViewById(R.id.image_reminder_picker);

        mNoteColor = (ImageView) findViewById(R.id.image_color);

        mNoteTypeSpinner = (Spinner) findViewById(R.id.spinner_note_type);

        // --------------------------------------------------

        mLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The first change is the setText call in onCreate, which loads the saved
                // location (with no saved location, onCreate counts it as done). Only changes
                // after it count as user edits.
                if (FirstLocationText >= 1)
                    isChanges = true;
                // The counter keeps rising after the first change; only reaching 1 matters.
                FirstLocationText++;

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // --------------------------------------------------

        mNoteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The first change is the setText of the stored message in onCreate, which leaves
                // the counter at 1; every later change marks the note changed.
                if (FirstNoteText >= 1)
                    isChanges = true;
                FirstNoteText++;

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // --------------------------------------------------

        mDoneNoteStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Until the counter reaches 2, checked changes only increment it, so the first two
                // notifications never set isChanges.
                if (FirstNoteStatusCount >= 2)
                    isChanges = true;
                FirstNoteStatusCount++;

            }
        });

        // --------------------------------------------------

    }

    /**
     * Turns a "#rrggbb" string into a drawable id by lowercasing it and matching it exactly. For
     * example, "#F6BF26" becomes "#f6bf26" and returns the banana circle. Any color not listed
     * falls through to R.color.black, and the string must not be null.
     */
    private int getColor(String hex) {

        switch (hex.toLowerCase()) {
            case "#d50000":
                return R.drawable.ic_color_circle_tomato;
            case "#f4511e":
                return R.drawable.ic_color_circle_tangerine;
            case "#f6bf26":
                return R.drawable.ic_color_circle_banana;
            case "#0b8043":
                return R.drawable.ic_color_circle_basil;
            case "#33b679":
                return R.drawable.ic_color_circle_sage;
            case "#039be5":
                return R.drawable.ic_color_circle_peacock;
            case "#3f51b5":
                return R.drawable.ic_color_circle_blueberry;
            case "#8e24aa":
                return R.drawable.ic_color_circle_grape;
            case "#ffff00":
                return R.drawable.ic_color_circle_yellow;
            case "#000000":
                return R.drawable.ic_color_circle_black;
        }
        return R.color.black;
    }

    // ----------------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutResourceId() {
        // The base activity uses this id as the layout for this screen.
        return R.layout.activity_edit_note;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        // Any time picked, even the note's current time, counts as a change.
        isChanges = true;

        // Each part is zero-padded to two digits, so 9 and 5 become "09:05", the "HH:mm" form
        // onCreate splits when the note is reopened.
        String hour = "" + hourOfDay;
        String minutes = "" + minute;

        if (hourOfDay < 10)
            hour = "0" + hourOfDay;
        if (minute < 10)
            minutes = "0" + minute;

        mClock.setText(hour + ":" + minutes);
    }

    // ----------------------------------------------------------------------------------------------------

    String outputPath = "";
    String patch = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A file pick is handled only when it succeeded and returned data; on a cancelled pick the
        // list and flag stay as they were.
        if (requestCode == Picker.PICK_FILE && resultCode == RESULT_OK) {
            if (data != null) {
                isChanges = true;
                try {

                    // FileUtils.getPath returns "-1" for content it cannot map to a local path.
                    // The pick is then refused with a toast, after isChanges has already been
                    // raised.
                    if (FileUtils.getPath(this, data.getData()).equals("-1")) {
                        Toast.makeText(this, "امکان دریافت فایل از Google Drive امکان پذیر نمی باشد!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // getPath is called again for the same URI to get the path used for the
                    // attachment.
                    String patch = FileUtils.getPath(this, data.getData());
                    // The extension comes from the last dot, as in the camera callback. A path
                    // without a dot, or a null path, throws and is reported by the catch below.
                    String fileType = patch.substring(patch.lastIndexOf("."));

                    File file = new File(patch);

                    // The new file is appended, so the placeholder stays at index 0.
                    mNoteFiles.add(new Files(file.getName(), 1, patch, fileType));
                    mShowFilesAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "ذخیره فایل انتخابی امکان پذیر نمیباشد!", Toast.LENGTH_LONG).show();
                }
            }
        }

        // For camera results, the picker receives the intent data and reports the image through
        // the callback registered in onCreate.
        if (requestCode == Picker.PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {
            if (cameraImagePicker != null) {
                try {
                    // Any exception while the picker processes the photo is caught and shown as a
                    // toast; nothing is added to the list.
                    cameraImagePicker.submit(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "خطا در هنگام پردازش عکس ، دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "خطا در هنگام پردازش عکس ، دوباره تلاش نمایید!", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission library needs this forwarding to deliver results to the callbacks given
        // in the file list's click handler.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    // ----------------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {

        // Without unsaved edits, Back behaves as usual.
        if (isChanges)
            new SweetAlertDialog(EditNoteActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("پیام")
                    .setContentText("تغییرات ذخیره شوند؟")
                    .setCancelText("خیر")
                    .setConfirmText("بله")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Declining discards every edit, because nothing is written before
                            // save().
                            finish();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Confirming runs save(), which finishes only when the note text is
                            // non-empty; otherwise it shows a toast and the activity stays open.
                            save();
                        }
                    })
                    .show();
        else
            super.onBackPressed();

    }

    // ----------------------------------------------------------------------------------------------------

    private void save() {

        // An empty note text is refused and nothing is written, including reminders and
        // attachments.
        if (mNoteText.getText().length() > 0) {
            // Set All Selected Data Into NoteDto ..
            mSelectedNote.setMessage(mNoteText.getText().toString());
            // The clock text is stored as-is and is also the time used for the alarms scheduled
            // below.
            mSelectedNote.setTime(mClock.getText().toString());
            mSelectedNote.setLocation(mLocation.getText().toString());
            // Same alpha-stripping format as the color listener, so the stored value is always "#"
            // plus six uppercase hex digits.
            mSelectedNote.setColor(String.format(
                    "#%06X",
                    (0xFFFFFF & mColorPickerDialog
                            .getSelectedColor())));

            // Anullate Old Reminders ..


            List<ReminderModel> oldRemiders = mGson.fromJson(mSelectedNote.getReminderJson(), new TypeToken<List<ReminderModel>>() {
            }.getType());

            // This reads the reminder JSON before setReminderJson overwrites it, so the alarms
            // scheduled by the previous save are the ones cancelled.
            if (oldRemiders != null) {
                for (ReminderModel reminderModel : oldRemiders) {
                    AndroidUtilities.cancelAlarm(this, reminderModel.Id, mSelectedNote.getId());
                }
            }

            // An empty list is stored as "", which onCreate reads as "show the placeholder".
            if (!mNoteReminders.isEmpty()) {
                String reminders = mGson.toJson(mNoteReminders,
                        new TypeToken<List<ReminderModel>>() {
                        }.getType());
                mSelectedNote.setReminderJson(reminders);
            } else
                mSelectedNote.setReminderJson("");

            // Set Note Status ..
            // Spinner position 0 is saved undone below, so its reminders are scheduled whatever
            // the disabled radio group still shows.
            if (mDoneNoteStatus.getCheckedRadioButtonId() == R.id.done && mNoteTypeSpinner.getSelectedItemPosition() != 0) {
                // A note marked done gets no alarms, and its old ones were already cancelled
                // above.
                mSelectedNote.setChecked(1);
            } else {
                mSelectedNote.setChecked(0);
                // Each alarm gets the note's date and time joined by "@", for example the stored
                // date, then "@", then "08:30", plus the reminder's type code.
                for (ReminderModel reminderModel : mNoteReminders) {
                    AndroidUtilities.setAlarm(this,
                            reminderModel.Id, mSelectedNote.getId(),
                            mSelectedNote.getDate() + "@" + mSelectedNote.getTime(), reminderModel.Type);
                }

            }

            // Save All Files ..
            if (!mNoteFiles.isEmpty()) {
                // A size of 1 means only the placeholder is left, so no attachments are stored.
                if (mNoteFiles.size() > 1) {
                    // The placeholder is dropped before serializing. The list is not reused
                    // afterwards, because finish() follows.
                    mNoteFiles.remove(0);
                    String attachment = mGson.toJson(mNoteFiles,
                            new TypeToken<List<Files>>() {
                            }.getType());
                    mSelectedNote.setAttachmentsJson(attachment);
                } else
                    mSelectedNote.setAttachmentsJson("");
            } else
                mSelectedNote.setAttachmentsJson("");

            // Position 0 also resets the checked state to 0, matching the alarms already scheduled
            // for it in the branch above.
            if (mNoteTypeSpinner.getSelectedItemPosition() == 0) {
                mSelectedNote.setNoteTypeUser(2);
                mSelectedNote.setChecked(0);
            } else {
                mSelectedNote.setNoteTypeUser(1);
            }

            // The record is persisted once, after every field is set, and the screen closes.
            mSelectedNote.save();
            finish();

        } else {
            Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_LONG).show();
        }
    }

    // ----------------------------------------------------------------------------------------------------

}
