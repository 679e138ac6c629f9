/*
 * Shows the result of a finished listening section in two tabs, PartA and PartB, each with the
 * question image, a player for that part's audio clips and the list of correct answers, where
 * answers the user got wrong are shown in red. onCreate loads the section, initView binds the
 * header, and initData reads the latest answer log, counts correct answers, builds both tab views
 * and hands them to the ViewPager. Each part keeps its own players, timer and position fields, and
 * starting one part pauses the other. The next-section button opens the next section's questions
 * when its folder exists, and otherwise downloads its zip package on a background thread.
 */
package com.dorlerio.pelsato.yasilisteningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.pelsato.yasilisteningapp.BaseAppCompatActivity;
import com.dorlerio.pelsato.yasilisteningapp.R;
import com.dorlerio.pelsato.yasilisteningapp.adapter.PagerTabViewAdapter;
import com.dorlerio.pelsato.yasilisteningapp.control.ActivityJumpControl;
import com.dorlerio.pelsato.yasilisteningapp.db.LinstingParentDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.ListenDoQuestLogDataBase;
import com.dorlerio.pelsato.yasilisteningapp.db.SectionDataBase;
import com.dorlerio.pelsato.yasilisteningapp.entity.ListingDoQuestLogEntity;
import com.dorlerio.pelsato.yasilisteningapp.entity.SectionEntity;
import com.dorlerio.pelsato.yasilisteningapp.myview.MyDialogView;
import com.dorlerio.pelsato.yasilisteningapp.utils.AlertProgressDialog;
import com.dorlerio.pelsato.yasilisteningapp.utils.Configs;
import com.dorlerio.pelsato.yasilisteningapp.utils.FileUtils;
import com.dorlerio.pelsato.yasilisteningapp.utils.NetWorkHelper;
import com.dorlerio.pelsato.yasilisteningapp.utils.SdcardUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.SharedPreferencesUtil;
import com.dorlerio.pelsato.yasilisteningapp.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ListenDoQResultActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView im_goback;
    private TextView tv_title;
    private TextView tv_title_en;

    private ViewPager vp;
    private TabLayout tiv;

    private TextView tv_doquestion1;
    private TextView tv_doquestion2;
    private TextView tv_start_jingting;
    private TextView tv_next_duquestion;

    /**
     * Tab titles, in the same order as the views that initData adds to viewList: index 0 for
     * setView1, index 1 for setView2.
     */
    String[] TITLES = new String[]{"PartA", "PartB"};
    private PagerTabViewAdapter mPagerAdapter;
    private ArrayList<View> viewList;
    private SeekBar time_progress;
    private TextView audio_advance;
    private TextView tx_playMusic_total;
    private ImageView iv_play;
    private WebView im_question;
    private TextView vieworiginal;
    /**
     * Part A players keyed by clip index 0..n-1 in play order; the completion listener moves
     * through them by cutternPos.
     */
    private HashMap<Integer, MediaPlayer> mapMedia;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Elapsed Part A time in milliseconds, estimated by the timer in steps of 1000 rather than
     * read from the player; it is reset only when the last clip finishes, so pausing and resuming
     * continues from the same value.
     */
    private int progressPos = 0;
    /**
     * Sum of all Part A clip durations in milliseconds; also the seek bar maximum.
     */
    private int progress = 0;
    /**
     * Index into mapMedia of the clip that is playing or will play next.
     */
    private int cutternPos = 0;

    private SeekBar time_progress1;
    private TextView audio_advance1;
    private TextView tx_playMusic_total1;
    private ImageView iv_play1;
    private WebView im_question1;
    private TextView vieworiginal1;
    /**
     * Part B counterparts of the Part A fields above, used only by setView2 and onDestroy.
     */
    private HashMap<Integer, MediaPlayer> mapMedia1;
    private Timer mTimer1;
    private TimerTask mTimerTask1;
    private int progressPos1 = 0;
    private int progress1 = 0;
    private int cutternPos1 = 0;
    /**
     * Audio file names per part from getAudio: key 0 feeds setView1, key 1 feeds setView2.
     */
    Map<Integer, ArrayList<String>> map;
    /**
     * Count of log entries judged correct (judge == 1), filled in initData before the views are
     * built.
     */
    int right = 0;

    /**
     * The Part A and Part B players the play buttons act on; completion listeners reassign them as
     * clips advance, and each play button reads both.
     */
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;
    /**
     * Kept as a field rather than a local so the mobile-data dialog's cancel listener can pass it
     * to download.
     */
    SectionEntity next;

    private SectionEntity sectionEntity;
    /**
     * Answer log entries of the latest attempt for this section; setView1 and setView2 split them
     * by question group id.
     */
    ArrayList<ListingDoQuestLogEntity> onelist;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_do_qresult);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         // The section must be resolved before initView, because the title and all asset and audio
         // paths are built from it.
         sectionEntity = (SectionEntity) getIntent().getSerializableExtra("SectionEntity");
        // If either question group id is missing, the entity is reloaded from the database by
        // getQidBySection; setView1 and setView2 compare log entries against both ids.
        if(sectionEntity.getQid_1()==null||sectionEntity.getQid_2()==null){
            sectionEntity = SectionDataBase.getInstance(ListenDoQResultActivity.this).getQidBySection(sectionEntity);

        }
        initView();
        initData();
    }

    private void initView() {
        im_goback = (ImageView) findViewById(R.id.im_goback);
        im_goback.setImageResource(R.drawable.btn_white_over);
        im_goback.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Needs getSource() to have at least one character and getExam() at least four, or
        // substring throws; for example an exam value "abcd2" yields "T2".
        tv_title.setText("听力 - 剑"+sectionEntity.getSource().substring(1)+" - T"+sectionEntity.getExam().substring(4)+" S"+sectionEntity.getSeq());
        tv_title_en = (TextView) findViewById(R.id.tv_title_en);
        vp = (ViewPager) findViewById(R.id.main_vp);
        tiv = (TabLayout) findViewById(R.id.main_tiv);
        tv_doquestion1 = (TextView) findViewById(R.id.tv_doquestion1);
        tv_doquestion2 = (TextView) findViewById(R.id.tv_doquestion2);
        tv_start_jingting = (TextView) findViewById(R.id.tv_start_jingting);
        tv_next_duquestion = (TextView) findViewById(R.id.tv_next_duquestion);
        tv_start_jingting.setOnClickListener(this);
        tv_next_duquestion.setOnClickListener(this);

    }

    private void initData() {
        // Returns the time key of this section's most recent answer log; an empty or null value
        // means there is no attempt, so the list starts empty.
        String time = ListenDoQuestLogDataBase.getInstance(ListenDoQResultActivity.this).getOneResultTime(sectionEntity.getId());

        if(time==null||time.equals("")){
            onelist = new ArrayList<ListingDoQuestLogEntity>();
        }else {
            // Only the first 11 characters of the time value are used as the lookup key, so the
            // value must be at least 11 characters long.
            onelist = ListenDoQuestLogDataBase.getInstance(ListenDoQResultActivity.this).getListingDoQuestLogEntityById(time.substring(0, 11));
        }

        if (onelist!=null){
            // Counts correct answers and, for entries whose stored correct answer is empty, asks
            // the database to fill it in from the section.
            for (int i = 0; i <onelist.size() ; i++) {
                if (onelist.get(i).getJudge()==1){
                    right++;
                }
                if(onelist.get(i).getQ_answer_correct()==null||onelist.get(i).getQ_answer_correct().equals("")){
                    ListenDoQuestLogDataBase.getInstance(ListenDoQResultActivity.this).updateListingDoQuestLogEntity(onelist.get(i),sectionEntity);   //正确答案为空时更新该记录
                }
            }
            // The list is cleared and read again so the result text below shows the correct
            // answers written by the update above; when there was no attempt it stays empty and
            // the total shows "/0".
            onelist.clear();
            if(time!=null&&!time.equals("")){
                onelist = ListenDoQuestLogDataBase.getInstance(ListenDoQResultActivity.this).getListingDoQuestLogEntityById(time.substring(0, 11));
            }
            tv_doquestion2.setText("/"+onelist.size());
        }
        tv_doquestion1.setText(""+right);
        // The audio map must be loaded before setView1 and setView2, which create one MediaPlayer
        // per listed file.
        map = LinstingParentDataBase.getInstance(ListenDoQResultActivity.this).getAudio(sectionEntity);
        viewList = new ArrayList<View>();
        viewList.add(setView1());
        viewList.add(setView2());
        //设置适配器
        mPagerAdapter = new PagerTabViewAdapter(ListenDoQResultActivity.this, TITLES, viewList);
        vp.setAdapter(mPagerAdapter);
        tiv.setupWithViewPager(vp);
        //将简单适配器数据填充到TabLayout中
        tiv.setTabsFromPagerAdapter(mPagerAdapter);

        //未登录弹框
        if(SharedPreferencesUtil.getInstance(ListenDoQResultActivity.this).getIntValue("unloadUserDialogView")==0){
            if(SharedPreferencesUtil.getInstance(ListenDoQResultActivity.this).getIntValue("userid")==0){
                final MyDialogView my = new MyDialogView(ListenDoQResultActivity.this,getResources().getString(R.string.unlogin1),getResources().getString(R.string.unlogin2),getResources().getString(R.string.unlogin3),getResources().getString(R.string.unlogin4));
                my.show();
                my.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only the confirming choice leads to the guide screen; CLEAR_TOP removes
                        // activities above it, and this one is finished.
                        if(my.choose()){
                            Intent intent = new Intent(ListenDoQResultActivity.this, GuideActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
            SharedPreferencesUtil.getInstance(ListenDoQResultActivity.this).putIntValue("unloadUserDialogView",1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_goback:
                finish();
                break;
            case R.id.tv_start_jingting:
                // Restarts listening for the same section and closes this result screen.
                ActivityJumpControl.getInstance(ListenDoQResultActivity.this).gotoListenPageActivity(sectionEntity);
                finish();
                break;
            case R.id.tv_next_duquestion:
                // Closes the listening start screen, reached through its static reference, so it
                // does not stay under the next section's screens.
                if(ListenStartActivity.actThis!=null){
                    ListenStartActivity.actThis.finish();
                }
                // The next section is assumed to have id + 1; if the lookup returns null, nothing
                // else happens.
                next= SectionDataBase.getInstance(ListenDoQResultActivity.this).getSectionEntityById(Integer.toString(sectionEntity.getId() + 1));
                if(next!=null&&(next.getQid_1()==null||next.getQid_2()==null)){
                    next= SectionDataBase.getInstance(ListenDoQResultActivity.this).getQidBySection(next);
                }
                if(next!=null){
                    // Opens the questions directly when the section's folder exists locally;
                    // otherwise it downloads on Wi-Fi without asking, asks first on mobile data,
                    // and shows a toast when there is no network.
                    if(FileUtils.isFileExist("pelsato/kaoyasi2.0/download1/"+next.getSource()+"/"+next.getId())){
                        ActivityJumpControl.getInstance(ListenDoQResultActivity.this).gotoListenDoQuestionActivity(next);
                        finish();
                    }else if(NetWorkHelper.isWifi(ListenDoQResultActivity.this)){
                        download(next);
                    }else if(NetWorkHelper.isMobile(ListenDoQResultActivity.this)){
                        final MyDialogView my = new MyDialogView(ListenDoQResultActivity.this,getResources().getString(R.string.downDialog_text),"");
                        my.show();
                        my.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // The download starts only when the user confirms in the dialog.
                                if(my.choose()){
                                    download(next);
                                }
                            }
                        });
                    }else{
                        Toast.makeText(ListenDoQResultActivity.this,"没有本section数据包，请联网下载",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
    String url_file = "http://files.example/ielts/zipv3/";
    /**
     * Makes sure the per-source folder exists, then starts a thread that fetches the section zip
     * named after its id into that folder; the button is passed in so the thread can disable it
     * during the transfer.
     */
    private void download(SectionEntity next) {
        File f_file = new File(Configs.local_path+"/download1/"+next.getSource());
        if(!f_file.exists()){
            try {
                f_file.mkdirs();
            } catch (Exception e1) {
            }
        }
        // A successful download does not open the next section; the button is enabled again, and a
        // later tap runs the local-folder check again.
        new DownLoadFileThread(ListenDoQResultActivity.this,next.getId()+"",url_file+next.getId()+".zip",Configs.local_path+"/download1/"+next.getSource()+"/"+next.getId()+".zip",tv_next_duquestion).start();
    }
    /**
     * Downloads one zip to path, unpacks it into a folder of the same name without ".zip", then
     * deletes the zip; on any failure it removes both and shows a toast.
     */
    class DownLoadFileThread extends Thread {
        Context context;
        boolean isDown;
        String url;
        String path,fileName;
        AlertProgressDialog progress;
        TextView tv_next_duquestion;
        int fileSize;

        /**
         * Runs on the caller's thread, which here is the UI thread, so the progress dialog and the
         * disabled button appear before run starts.
         */
        public DownLoadFileThread(Context context, String filename, String url, String path, TextView tv_next_duquestion) {
            this.context = context;
            this.url = url;
            this.isDown = true;
            this.path = path;
            this.fileName = filename;
            this.progress = new AlertProgressDialog((Activity) context);
            progress.showProgress("正在下载数据包...");
            this.tv_next_duquestion=tv_next_duquestion;
            this.tv_next_duquestion.setEnabled(false);
        }
        /**
         * With an empty url nothing happens and the dialog stays open, because the dismissal and
         * the button re-enable both sit inside this check.
         */
        public void run() {
            if (!"".equals(url)) {
                URL proUrl = null;
                InputStream input = null;
                FileOutputStream outStream = null;
                try {
                    proUrl = new URL(url);
                    URLConnection conn = proUrl.openConnection();
                    conn.connect();
                    input = conn.getInputStream();
                    // Content length is -1 when the server does not report it; in that case, or
                    // for 0, nothing is written and no error is shown, but the dialog is still
                    // dismissed and the button enabled again.
                    fileSize = conn.getContentLength();
                    if (fileSize > 0) {
                        outStream = new FileOutputStream(path);
                        byte[] buf = new byte[1024];
                        int len = 0, temp = 0;
                        boolean isstart = true;
                        // Reads 1024-byte chunks until end of stream, adding each chunk's length
                        // to temp; reading happens only while isDown is true, which the
                        // constructor sets.
                        while (isstart) {
                            if (isDown) {
                                len = input.read(buf);
                                if (len != -1) {
                                    outStream.write(buf, 0, len);
                                    temp += len;
                                } else {
                                    isstart = false;
                                }
                            }
                        }
                        // The byte count must match the reported length exactly; a short read
                        // raises the IOException below so it goes through the same cleanup as a
                        // network error.
                        if (temp == fileSize) {
                            Log.i("ssss", "下载完成");
                            // Removes the ".zip" suffix to name the target folder, for example
                            // ".../download1/src/1234.zip" gives ".../download1/src/1234".
                            String topath = path.replace(".zip", "");
                            File file = new File(topath);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // The zip is deleted only after unzipping returns without throwing; if
                            // unzipping throws, the catch block removes both the zip and the
                            // partly filled folder.
                            SdcardUtil.upZipFile(new File(path), topath);
                            File f_delete = new File(path);
                            f_delete.delete();
                        } else {
                            throw new IOException("incomplete download");
                        }
                    }
                } catch (Exception e) {
                    // Streams are closed here before the files are deleted; the finally block
                    // closes them again, which does nothing on an already closed stream.
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e1) {
                    }
                    new File(path).delete();
                    FileUtils.deleteFileExist(path.replace(".zip", ""));
                    // The toast is posted to the UI thread because this code runs on the download
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ListenDoQResultActivity.this, "数据包下载失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (Exception e) {
                    }
                }
                progress.dismissProgress();
                // The button is enabled on the UI thread in every case, success or failure, so the
                // user can try again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_next_duquestion.setEnabled(true);
                    }
                });
            }
        }
    }
    /**
     * Builds the PartA tab: it binds the shared result layout, loads the part 1 question image,
     * prepares one player per Part A clip, wires play and pause, and writes the numbered answer
     * list.
     */
    private View setView1() {
        View view = getLayoutInflater().inflate(R.layout.listen_dq_result, null);
        TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        time_progress = (SeekBar) view.findViewById(R.id.time_progress);
        // The seek bar is display only; the timer below moves it and the user cannot seek.
        time_progress.setEnabled(false);
        audio_advance = (TextView) view.findViewById(R.id.audio_advance);
        tx_playMusic_total = (TextView) view.findViewById(R.id.tx_playMusic_total);
        im_question = (WebView) view.findViewById(R.id.im_question);
        vieworiginal = (TextView) view.findViewById(R.id.vieworiginal);
        vieworiginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 查看原文
                ActivityJumpControl.getInstance(ListenDoQResultActivity.this).gotoListenDetialActivity(sectionEntity);
            }
        });

        mapMedia = new HashMap<Integer, MediaPlayer>();
        im_question.setVerticalScrollbarOverlay(false);
        WebSettings setting = im_question.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        // Loads a bundled PNG, not a web page, so the built-in zoom settings above let the user
        // pinch-zoom the question image.
        im_question.loadUrl("file:///android_asset/exercise/" + sectionEntity.getSource() + "-T"
                + sectionEntity.getExam().substring(4) + "-S" + sectionEntity.getSeq() + "-1" + ".png");
        if (map != null) {
            // Each clip is prepared synchronously here, so opening this screen waits for every
            // file; a clip that fails to prepare is only logged and still added to the map.
            for (int j = 0; j < map.get(0).size(); j++) {
                mediaPlayer1 = new MediaPlayer();
                String path = Configs.download_path + sectionEntity.getSource() + "/" + sectionEntity.getId() + "/"
                        + map.get(0).get(j);
                try {
                    mediaPlayer1.setDataSource(path);
                    mediaPlayer1.prepare();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // When a clip ends the next one starts, which chains the clips into one track;
                // after the last clip the timer stops, the display returns to zero and the first
                // player is selected again for the next play.
                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        cutternPos++;
                        if (cutternPos < mapMedia.size()) {
                            mediaPlayer1 = mapMedia.get(cutternPos);
                            mediaPlayer1.start();
                        } else {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            iv_play.setImageResource(R.mipmap.audio_open);
                            progressPos = 0;
                            time_progress.setProgress(progressPos);
                            audio_advance.setText(Utils.toTime(progressPos));

                            cutternPos = 0;
                            mediaPlayer1 = mapMedia.get(0);
                        }
                    }
                });

                // Durations add up in milliseconds; for example clips of 60000 and 90000 give
                // progress 150000, which becomes the seek bar maximum and the total time text.
                progress+=mediaPlayer1.getDuration();
                mapMedia.put(j, mediaPlayer1);
            }
        }
        time_progress.setMax(progress);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses Part B first, so at most one part plays at a time.
                if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {// 暂停另一部分的音频
                    iv_play1.setImageResource(R.mipmap.audio_open);
                    mediaPlayer2.pause();
                    if (mTimer1 != null) {
                        mTimer1.cancel();
                    }
                }
                // Pausing cancels the timer but keeps progressPos, so a later press continues from
                // the same displayed time.
                if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                    iv_play.setImageResource(R.mipmap.audio_open);
                    mediaPlayer1.pause();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                } else if (mediaPlayer1 != null) {
                    iv_play.setImageResource(R.mipmap.audio_close);
                    try {
                        mediaPlayer1.start();
                        // A new Timer is created on each start because a cancelled java.util.Timer
                        // cannot schedule again.
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            public void run() {
                                // The task stops one step before the end; with progress 150000 the
                                // bar last shows 148000, and the next tick, at 149000, cancels the
                                // timer.
                                if (progressPos < progress-1000) {
                                    time_progress.setProgress(progressPos);
                                    // The text view is updated through runOnUiThread because
                                    // TimerTask runs on the timer's own thread.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            audio_advance.setText(Utils.toTime(progressPos));
                                        }
                                    });
                                    progressPos += 1000;
                                } else {
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                    }
                                    mTimer = null;
                                }
                            }
                        };
                        // 递增，重复
                        mTimer.schedule(mTimerTask, 0, 1000);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        int xuhao=0;
        StringBuffer sb1 = new StringBuffer();
        SpannableStringBuilder multiWord1 = new SpannableStringBuilder();
        // Numbers only the log entries whose pid matches the first question group id, starting at
        // 1; correct answers are plain text and wrong ones use a red font tag, each showing the
        // correct answer.
        for (int i = 0; i <onelist.size() ; i++) {
            if((sectionEntity.getQid_1()).equals(Integer.toString(onelist.get(i).getPid()))){
                xuhao++;
                if(onelist.get(i).getJudge()==1){
                    multiWord1.append(" "+xuhao+"."+onelist.get(i).getQ_answer_correct());
                }else{
                    multiWord1.append(Html.fromHtml("<font color='red'>&nbsp;"+xuhao+"."+onelist.get(i).getQ_answer_correct()+"</font>"));
                }
            }
        }
       tv_result.setText(multiWord1);
        // Shows the summed duration of all Part A clips as the total time.
        tx_playMusic_total.setText(Utils.toTime(progress));


        return view;
    }
    /**
     * Same as setView1 for PartB: it uses the second audio list, the "-2" image, the second
     * question group id and the Part B fields.
     */
    private View setView2() {
        View view = getLayoutInflater().inflate(R.layout.listen_dq_result, null);
        TextView tv_result = (TextView) view.findViewById(R.id.tv_result);
        iv_play1 = (ImageView) view.findViewById(R.id.iv_play);
        time_progress1 = (SeekBar) view.findViewById(R.id.time_progress);
        time_progress1.setEnabled(false);
        audio_advance1 = (TextView) view.findViewById(R.id.audio_advance);
        tx_playMusic_total1 = (TextView) view.findViewById(R.id.tx_playMusic_total);
        im_question1 = (WebView) view.findViewById(R.id.im_question);
        vieworiginal1 = (TextView) view.findViewById(R.id.vieworiginal);
        vieworiginal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 查看原文
                ActivityJumpControl.getInstance(ListenDoQResultActivity.this).gotoListenDetialActivity(sectionEntity);
            }
        });

        mapMedia1 = new HashMap<Integer, MediaPlayer>();
        im_question1.setVerticalScrollbarOverlay(false);
        WebSettings setting = im_question1.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        im_question1.loadUrl("file:///android_asset/exercise/" + sectionEntity.getSource()  + "-T"
                + sectionEntity.getExam().substring(4) + "-S" + sectionEntity.getSeq() + "-2" + ".png");
        if (map != null) {
            // Clips are prepared and chained the same way as Part A, using cutternPos1 and
            // mapMedia1.
            for (int j = 0; j < map.get(1).size(); j++) {
                mediaPlayer2 = new MediaPlayer();
                String path = Configs.download_path + sectionEntity.getSource() + "/" + sectionEntity.getId() + "/"
                        + map.get(1).get(j);
                try {
                    mediaPlayer2.setDataSource(path);
                    mediaPlayer2.prepare();
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (SecurityException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        cutternPos1++;
                        if (cutternPos1 < mapMedia1.size()) {
                            mediaPlayer2 = mapMedia1.get(cutternPos1);
                            mediaPlayer2.start();
                        } else {
                            if (mTimer1 != null) {
                                mTimer1.cancel();
                            }
                            iv_play1.setImageResource(R.mipmap.audio_open);
                            progressPos1 = 0;
                            time_progress1.setProgress(progressPos1);
                            audio_advance1.setText(Utils.toTime(progressPos1));

                            cutternPos1 = 0;
                            mediaPlayer2 = mapMedia1.get(0);
                        }
                    }
                });

                // Adds each Part B clip duration in milliseconds to progress1, which becomes the
                // seek bar maximum below.
                progress1+=mediaPlayer2.getDuration();
                mapMedia1.put(j, mediaPlayer2);
            }
        }
        time_progress1.setMax(progress1);

        iv_play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses Part A first, the mirror of the Part A play button, so the two parts
                // never play together.
                if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {// 暂停另一部分的音频
                    iv_play.setImageResource(R.mipmap.audio_open);
                    mediaPlayer1.pause();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
                if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                    iv_play1.setImageResource(R.mipmap.audio_open);
                    mediaPlayer2.pause();
                    if (mTimer1 != null) {
                        mTimer1.cancel();
                    }
                }
                else if (mediaPlayer2 != null) {
                    iv_play1.setImageResource(R.mipmap.audio_close);
                    try {
                        mediaPlayer2.start();
                        // A new Timer is created on each start because a cancelled timer cannot be
                        // reused; ticks are every 1000 ms.
                        mTimer1 = new Timer();
                        mTimerTask1 = new TimerTask() {
                            public void run() {
                                // Stops one step before progress1, the same rule as the Part A
                                // task.
                                if (progressPos1 < progress1 - 1000) {
                                    time_progress1.setProgress(progressPos1);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            audio_advance1.setText(Utils.toTime(progressPos1));
                                        }
                                    });
                                    progressPos1 += 1000;
                                } else {
                                    if (mTimer1 != null) {
                                        mTimer1.cancel();
                                    }
                                    mTimer1 = null;
                                }
                            }
                        };
                        // 递增，重复
                        mTimer1.schedule(mTimerTask1, 0, 1000);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        int xuhao=0;
        StringBuffer sb1 = new StringBuffer();
        SpannableStringBuilder multiWord1 = new SpannableStringBuilder();
        for (int i = 0; i <onelist.size() ; i++) {
            // Filters by the second question group id; numbering restarts at 1 for this tab.
            if((sectionEntity.getQid_2()).equals(Integer.toString(onelist.get(i).getPid()))){
                xuhao++;
                if(onelist.get(i).getJudge()==1){
                    multiWord1.append(" "+xuhao+"."+onelist.get(i).getQ_answer_correct());
                }else{
                    multiWord1.append(Html.fromHtml("<font color='red'>&nbsp;"+xuhao+"."+onelist.get(i).getQ_answer_correct()+"</font>"));
                }
            }
        }
        tv_result.setText(multiWord1);
        // Shows the summed duration of all Part B clips as the total time.
        tx_playMusic_total1.setText(Utils.toTime(progress1));

        return view;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.stop();
        }
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            mediaPlayer2.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        // Releases every prepared player in both maps, not only the two current ones, since each
        // clip holds its own player.
        if (mapMedia != null) {
            for (MediaPlayer mp : mapMedia.values()) {
                mp.release();
            }
        }
        if (mapMedia1 != null) {
            for (MediaPlayer mp : mapMedia1.values()) {
                mp.release();
            }
        }
    }
}
