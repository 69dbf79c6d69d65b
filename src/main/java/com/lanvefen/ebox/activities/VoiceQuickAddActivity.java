/*
 * Adds an item by voice while a back-camera preview runs. Tapping start runs
 * startVoiceRecognition, and recognizerListener joins the dictated words into resultBuilder and
 * shows them as the item name. Save opens a confirm dialog, and confirming runs capturePhoto. Its
 * picture callback writes the photo, then calls saveGoodToDatabase, which inserts a goods row and
 * an imgs row, resets the buttons and restarts the preview. The box and class used at save time
 * come from EventBus events held in fields. The camera opens when the surface is first created,
 * its preview stops in onStop, and it is released in onDestroy.
 */
package com.lanvefen.ebox.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.box.SelectBoxActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.dialogs.VoiceQuickAddConfirmDialog;
import com.lanvefen.ebox.gsonbeans.GBKeDaXfIatResult;
import com.lanvefen.ebox.model3.KeyPair;
import com.lanvefen.ebox.model3.Record;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.AppUtils;
import com.lanvefen.ebox.util.CameraFocusController;
import com.lanvefen.ebox.util.InterstitialAdManager;
import com.lanvefen.ebox.zip.FileRemover;

import app.core.BitmapUtils;
import app.core.CameraPreview;
import app.core.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceQuickAddActivity extends AppCompatActivity{

    /**
     * Tag for the Log.d calls made by the recognizer listeners.
     */
    private final String  logTag = VoiceQuickAddActivity.class.getSimpleName();

    //开始识别按钮
    private ImageButton startRecogniseButton;
    //开始识别按钮下的文字
    private TextView startRecogniseLabel;
    //语音识别的结果文本框
    private TextView goodNameText;
    //保存按钮
    private Button saveButton;
    //重新识别
    private Button rerecogniseButton;
    //语音识别结果的布局
    private ConstraintLayout resultLayout;
    //提示信息
    private TextView hintText;
    //吐司
    private Toast toast;

    //预览表面
    private SurfaceView surfaceView;
    //预览画面相关
    private SurfaceHolder surfaceHolder;
    //是否已经在拍照预览
    private boolean previewing;
    private boolean voiceActive;


    //camera instance
    private Camera camera ;
    /**
     * Set fresh on each confirm, then used three ways: as the photo file's base name, as gimg1
     * (with ".bjpg") in the goods row, and as the uniqid of the imgs row. This links all three.
     */
    private String imageUuid;
    //旋转角度
    private int rotation = 0;

    //广告相关
    private InterstitialAdManager adManager;
    /**
     * Box and class choices hold their defaults (0 and null) until an EventBus event sets them.
     * saveGoodToDatabase writes null uniqids as empty strings.
     */
    private int boxId;
    private String boxUniqid;
    private String boxName;
    private String classUniqid;
    private String className;
    private String pendingName;
    /**
     * The activity itself, kept so Intents can be built inside the anonymous click listeners.
     */
    private Context context;
    //选择盒子按钮
    private Button selectBoxButton;
    //选择分类按钮
    private Button selectClassButton;

    /*特定变量*/
    //语音识别相关的几个变量
    private SpeechRecognizer recognizer;
    /**
     * Partial dictation results are appended here across onResult calls. It is cleared after a
     * last, non-empty result and after an error.
     */
    private StringBuilder resultBuilder = new StringBuilder();

    /**
     * Views are found before listeners are bound, because bindListeners dereferences the view
     * fields. The camera is not opened here; that waits until the surface callback fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Preparations===================================================================
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        //UI Set the layout========================================================================
        setContentView(R.layout.activity_voice_quick_add);

        context = this;
        // One Toast is reused, so a later message replaces the text instead of stacking a new
        // toast.
        toast = Toast.makeText(this, "",Toast.LENGTH_LONG);

        //Find the views===========================================================================
        findViews();

        /***
         bind the events
         ***/
        bindListeners();

        //Test for auto focus-----------------------------------------------------------------------------------------------------------------------------------
        CameraFocusController.getInstance(this).setFocusListener(new CameraFocusController.OnFocusListener() {
            @Override
            public void onFocus() {
                // Autofocus is only asked for while a camera exists and its preview runs. onStop
                // clears previewing, so focus events after that are ignored.
                if (camera == null)
                    return;
                if (!previewing)
                    return;
                // Any exception from autoFocus is printed, not rethrown, so a failed focus does
                // not end the activity. The focus result itself is ignored.
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        //Test end-----------------------------------------------------------------------------------------------------------------------------------

        //订阅
        EventBus.getDefault().register(this);

        // Shown after every fifth save; see saveGoodToDatabase.
        adManager = new InterstitialAdManager(this);

        /*SurfaceView part------------------------------------------------------------------------*/
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Only surfaceCreated acts. Size changes and destruction do nothing here; the camera is
        // stopped in onStop and released in onDestroy.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {//回调接口
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Each time the surface is created, the preview restarts. The camera is opened
                // only if none is held yet.
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

    }

    /***
     * 摧毁
     */
    @Override
    public void onDestroy() {
        // Camera, recognizer and ad resources are freed here. The EventBus unregister matches the
        // register in onCreate.
        super.onDestroy();
        //广告
        if (adManager != null)
            adManager.destroyAd();
        //相机
        if (camera != null)
            camera.release();
        //语音识别
        if (recognizer != null)
            recognizer.destroy();

        //注销
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        // The focus controller listens only between onStart and onStop.
        super.onStart();
        //调焦控制器开始监听
        CameraFocusController.getInstance(this).start();
    }

    @Override
    public void onStop() {
        super.onStop();

        CameraFocusController.getInstance(this).stop();
        if (camera != null) {
            // previewing is cleared before the preview stops, so the focus listener stops calling
            // autoFocus. The camera stays open for reuse by startPreview.
            previewing = false;
            camera.stopPreview();
        }
        // Cancels any dictation still in progress when the screen is no longer visible.
        if (recognizer != null)
            recognizer.cancel();
    }

    /***
     *  bind the events
     */
    private void bindListeners(){
        /*Select Box Button------------------------------------------------------------------------*/
        selectBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is read back from this Intent; the box fields change only in
                // onBoxSelected.
                Intent intent = new Intent(context, SelectBoxActivity.class);
                startActivity(intent);
            }
        });

        /*selectClassButton------------------------------------------------------------------------*/
        selectClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Likewise, the class fields change only in onClassSelected.
                Intent intent = new Intent(context, GoodClassActivity.class);
                startActivity(intent);
            }
        });

        /*Save Button------------------------------------------------------------------------*/
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Box and class names are passed as they stand, so they are null if no selection
                // event has arrived yet.
                VoiceQuickAddConfirmDialog dialog = new VoiceQuickAddConfirmDialog();
                dialog.setClassName(className);
                dialog.setGoodName(goodNameText.getText().toString());
                dialog.setBoxName(boxName);
                dialog.setConfirmListener(new VoiceQuickAddConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //获取新的uuid作为图片名称
                        imageUuid = UUID.randomUUID().toString();
                        // For example, a uuid "abc" gives Cnt.getImagePath() + "goods/abc.bjpg".
                        String filePath = Cnt.getImagePath() + "goods/" + imageUuid + ".bjpg";
                        capturePhoto(filePath);
                    }
                });
                dialog.show(getSupportFragmentManager(), VoiceQuickAddConfirmDialog.class.getSimpleName());

            }
        });

        /*Re-Recognise Button------------------------------------------------------------------------*/
        rerecogniseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new dictation; the start button stays hidden, since the result area is
                // what is showing.
                startVoiceRecognition();
            }
        });

        /*Start Recognise Operation------------------------------------------------------------------------*/
        startRecogniseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceRecognition();
                // The button comes back after an empty result, an error or a save.
                startRecogniseButton.setVisibility(View.GONE);
                startRecogniseLabel.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 查找并分配各个view
     */
    private void findViews(){
        //Find views ==============================================================================
        //提示信息
        hintText = (TextView) findViewById(R.id.textView47);
        // Start state: the hint, the re-recognise button and the result area are hidden, and only
        // the start controls stay as the layout sets them.
        hintText.setVisibility(View.GONE);
        //语音识别结果：货品名称
        goodNameText = (TextView) findViewById(R.id.edtGoodName);
        goodNameText.setText("");
        //保存
        saveButton = (Button) findViewById(R.id.btnSave);

        //重新识别
        rerecogniseButton = (Button) findViewById(R.id.btnRerecognise);
        rerecogniseButton.setVisibility(View.GONE);
        //语音识别结果的布局
        resultLayout = (ConstraintLayout) findViewById(R.id.layoutVoiceRecogniseResult);
        resultLayout.setVisibility(View.GONE);
        //选择盒子
        selectBoxButton = (Button) findViewById(R.id.btnSelectBox);
        //选择分类按钮
        selectClassButton = (Button) findViewById(R.id.btnSelectClass);

        startRecogniseButton = (ImageButton) findViewById(R.id.imgbtnStartRecognise);
        startRecogniseLabel = (TextView) findViewById(R.id.tvStartRecognise);

    }

    /**
     * 拍照
     * @param filePath 照片要保存的路径（包括文件名、后缀、包括目录）
     */
    private void capturePhoto(String filePath){
        // takePicture is asynchronous. The file writing and database save all happen later, inside
        // this callback.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                // The camera hands back compressed image bytes, decoded here into a Bitmap so it
                // can be written again as JPEG.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);// 将byte数组转为Bitmap
                File filePhoto = new File(filePath);
                try {
                    filePhoto.createNewFile();

                    // The stream is flushed and closed before rotateAndSaveFile, so the file is
                    // complete when it is read again.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePhoto));
                    //compress the original bitmap
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();

                    //旋转bitmap，并save到文件里
                    BitmapUtils.rotateAndSaveFile(filePath,rotation);
                    AppUtils.applyImageOptions(VoiceQuickAddActivity.this, filePath, true);

                    FileRemover.remove(filePath);

                    // The save runs inside the picture callback, after the file steps above. It
                    // also restarts the preview.
                    saveGoodToDatabase(filePath);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 执行预览camera拍摄的图像
     */
    public void startPreview(){
        // One Camera is kept for the activity's life; later calls, for example after onStop, reuse
        // it.
        if (camera == null) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        try {
            // A failure to bind the surface is only printed; the preview is still started.
            camera.setPreviewDisplay(surfaceHolder);  //摄像机和SurfaceView捆绑
        }catch (IOException ex){
            ex.printStackTrace();
        }
        //设置camera参数
        camera.cancelAutoFocus();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        // The returned angle is kept in rotation, which capturePhoto later uses to turn the saved
        // photo.
        rotation = CameraPreview.setCameraDisplayOrientation(this,Camera.CameraInfo.CAMERA_FACING_BACK,camera);
        //获取SurfaceView的高和宽
        int height = surfaceView.getLayoutParams().height;
        int width = surfaceView.getLayoutParams().width;
        camera.getParameters().setPreviewSize(width,height);
        // Set before startPreview so the focus listener starts acting as soon as frames flow.
        previewing = true;
        camera.startPreview();
    }

    /**
     * start voice recognition
     */
    public void startVoiceRecognition(){
        // Clears the old name and result area, and shows a loading hint until initListener reports
        // the engine state.
        goodNameText.setText("");
        resultLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText("正在加载语音识别引擎...");
        //1. 创建SpeechRecognizer对象，第二个参数：本地识别时传InitListener
        recognizer = SpeechRecognizer.createRecognizer(VoiceQuickAddActivity.this, initListener);

        //2. 设置参数
        recognizer.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        recognizer.setParameter(SpeechConstant.SUBJECT, null);
        // JSON results are what onResult parses with Gson into GBKeDaXfIatResult.
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置引擎类型
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        //设置语音输入的语言:中文普通话
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // Mandarin Chinese is set via LANGUAGE zh_cn with a mandarin accent.
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        //  设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
        // Gives up if the user says nothing for 10 s (10000 ms) after listening starts.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "10000");

        //  设置语音后端点:后端点静音检测时间，单位ms
        // One second (1000 ms) of silence after speech ends the utterance.
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");

        //  设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        // "0" asks for no punctuation, so the item name has no trailing full stop.
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");

        //3.开始听写
        recognizer.startListening(recognizerListener);
    }

    /**
     * 使用数据库保存货品
     * @param imgFilePath 图片文件路径
     */
    private void saveGoodToDatabase(String imgFilePath){
        // Both inserts below go to the application's shared database.
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();

        String guuid = UUID.randomUUID().toString();
        // Eighteen string values, one for each placeholder in the goods insert and in its column
        // order. Brand, description and barcode are empty. Count, price, the expiry alert flags
        // and commited start at "0". boxid is written as the text of the int field.
        Object[] args = new String[]{guuid,
                goodNameText.getText().toString(),
                "",
                this.imageUuid + ".bjpg",  //imageName
                String.valueOf(this.boxId),
                this.boxUniqid == null ? "" : this.boxUniqid,
                "0",
                this.classUniqid == null ? "" : this.classUniqid,
                "",
                "0",//gcount,初始为0
                "0",//price
                "",//expired date
                "0", //expired alert
                "0", //expired alert remain days
                "", //expired alert time
                "0", //expired alert every day
                "", //goods barcode
                "0"};//commited
        db.execSQL("insert into goods(uniqid, gname, gdesc, gimg1, boxid, boxuniqid, classid, classuniqid, gbrand, gcount, gprice, expiredate, expiredalert, expalertday, expalerttime, expalerteveryday, gbarcode, commited) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", args);

        //保存image record to database
        //计算md5值
        File file = new File(imgFilePath);
        // The MD5 of the image file is stored with the image row.
        String md5 = FileUtils.md5(file);

        // The imgs row ties the image to the goods row through relateduniqid = guuid. Its uniqid
        // equals the photo's base file name.
        args = new Object[]{imageUuid,  //uniqid
                Cnt.EBoxImageType.GOODS, //图片类型
                guuid,  //relateduniqid
                file.length(),  //imgsize
                md5, //md5
                "0"};
        db.execSQL("insert into imgs (uniqid, imgtype, relateduniqid, imgsize, imgmd5, commited) values(?, ?, ?, ?, ?, ?)", args);
        //next
        rerecogniseButton.setVisibility(View.GONE);
        startRecogniseButton.setVisibility(View.VISIBLE);
        startRecogniseLabel.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        toast.setText("保存成功，请继续使用语音识别添加！");
        toast.show();

        //广告相关：添加货品次数计数并检查是否要弹出广告
        int count = AppConfig.getInstance(VoiceQuickAddActivity.this).incrementVoiceQuickAddCount();
        if (count % 5 == 0) {
            if (adManager != null && adManager.isAdLoaded()) {
                adManager.showAd();
            }
        }

        //重新预览
        startPreview();
    }


    /**************************************************************
     *                  以下为选择盒子和分类相关                     *
     **************************************************************/
    /***
     * 选择了新的盒子
     * @param selectBox
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoxSelected(Record selectBox){
        // Record fields carry the box id, uniqid and display name.
        this.boxId = selectBox.boxId;
        // Delivered on the main thread for any Record posted to the default EventBus while this
        // activity is registered.
        this.boxUniqid = selectBox.boxUniqId;
        this.boxName = selectBox.boxName;

        // The label shows the chosen box, so the user sees where the next save goes.
        selectBoxButton.setText("当前盒子：" + selectBox.boxName);
    }

    /***
     * 选择了新的分类
     * @param selectClass
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassSelected(KeyPair selectClass){
        // key is stored as classuniqid in the goods row; value is only displayed, here and in the
        // confirm dialog.
        this.classUniqid = selectClass.key;
        this.className = selectClass.value;

        selectClassButton.setText("当前分类：" + selectClass.value);
    }

    /*********************************************************
     *                   语音识别相关                         *
     *********************************************************/
    /*Listeners-------------------------------------------------------------------------------*/

    //1.1 创建监听识别引擎初始化监听器
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(logTag, "SpeechRecognizer init() code = " + code);
            // On failure the error code stays in the hint, and no other state is reset here.
            if (code != ErrorCode.SUCCESS) {
                hintText.setText("语音识别初始化失败，错误码："+code);
            }else{
                hintText.setVisibility(View.VISIBLE);
                hintText.setText("语音识别已就绪，请说您要录入的物品名称...");
            }
        }
    };



    //2.1 定义识别监听器：监听语音结果回调
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(logTag, "onBeginOfSpeech");
            // Updates the hint when the engine detects the user starting to speak.
            hintText.setText("请说您要录入的物品名称...");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(logTag, "onEndOfSpeech");
            // Tells the user speech has stopped and recognition has begun.
            hintText.setText("检测到语音停止，开始识别...");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.d(logTag, "isLast: " + isLast);
            Log.d(logTag, recognizerResult.getResultString());
            // Each call gets one JSON chunk. ws holds the words, and each word's cw holds
            // candidate spellings.
            GBKeDaXfIatResult result = new Gson().fromJson(recognizerResult.getResultString(), GBKeDaXfIatResult.class);
            // Only the first candidate of each word is kept. For example, words with first
            // candidates "红" and "杯" append "红杯". Words with no candidates are skipped.
            for (int i=0; i < result.ws.size(); i++)
            {
                if (result.ws.get(i).cw.size() > 0)
                    resultBuilder.append(result.ws.get(i).cw.get(0).w);
            }

            // Only a last result with no text at all brings the start controls back. Any earlier,
            // partial call takes the else branch, even with empty text, and shows the result area.
            if (isLast && "".equals(resultBuilder.toString())) {
                //没听到任何声音
                hintText.setVisibility(View.GONE);
                startRecogniseButton.setVisibility(View.VISIBLE);
                startRecogniseLabel.setVisibility(View.VISIBLE);
            }else{
                hintText.setVisibility(View.GONE);
                rerecogniseButton.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                // The text shown is everything gathered so far. After the last result the builder
                // is emptied, so the next dictation starts fresh while the text view keeps the
                // name.
                goodNameText.setText(resultBuilder.toString());
                //清除数据以便下次使用
                if (isLast)
                    resultBuilder.setLength(0);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Errors such as the start timeout set by VAD_BOS arrive here.
            Log.d(logTag, "onError: " + speechError.getPlainDescription(true));
            // As after an empty result: the start button comes back, and no partial text is kept.
            resultBuilder.setLength(0);
            hintText.setVisibility(View.GONE);
            startRecogniseButton.setVisibility(View.VISIBLE);
            startRecogniseLabel.setVisibility(View.VISIBLE);

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };


    class PendingItem{
        public String uniqid;
        public int count;
    }

    public void reset(){

    }
}
