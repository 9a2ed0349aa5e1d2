/*
 * Fetches eleven reference lists from web services on a pool of three threads. initData registers
 * the entries and calls startUpdate, which maps each list index to its DownEntity in
 * downloadFiles, wraps it in a DownloadTask kept in taskList, and submits it. Each task marks its
 * entry as downloading, makes the one call chosen by its id, and marks it finished. On the next
 * loop pass the task removes its entry and itself, then exits. stopAllTask flags the listed tasks
 * and swaps in a fresh pool.
 */
package com.pellatra.order;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadManger {

    /**
     * Shared instance; the Context of the first getInstance call is kept, and later Context
     * arguments are ignored.
     */
    private static DownLoadManger instance;
    private ExecutorService executorService;
    private Context context;
    /**
     * Holds tasks that have not cleaned up yet. Tasks remove themselves when they finish, and
     * stopAllTask drains the rest.
     */
    private ArrayList<DownloadTask> taskList = new ArrayList<>();
    private Handler mHandler;
    // 用来存储下载信息及下载状态
    private SparseArray<DownLoadManger.DownEntity> downloadFiles = new SparseArray<DownLoadManger
            .DownEntity>();
    /**
     * List position becomes the task id, so the order of entries decides which web call each task
     * runs.
     */
    private List<DownEntity> AllFils = new ArrayList<>();


    // 下载状态常量
    /**
     * 正常
     */
    public static final int DOWNLOAD_STATE_NORMAL = 0;
    /**
     * 暂停
     */
    public static final int DOWNLOAD_STATE_PAUSE = 1;
    /**
     * 下载中
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
    /**
     * 下载完成
     */
    public static final int DOWNLOAD_STATE_FINISH = 3;
    /**
     * 等待
     */
    public static final int DOWNLOAD_STATE_WAITING = 4;


    public DownLoadManger(Context context) {
        this.context = context;
        // With eleven tasks submitted, three calls run at once and the other eight wait in the
        // pool's queue.
        executorService = Executors.newFixedThreadPool(3);
    }

    public static DownLoadManger getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the class lock means two threads that both pass the
            // first check still create a single instance.
            synchronized (DownLoadManger.class) {
                if (instance == null) {
                    instance = new DownLoadManger(context);
                }
            }
        }
        return instance;
    }

    void up() {

    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Every task in taskList is flagged to stop. shutdown still lets already queued tasks run, and
     * a new pool takes the tasks of a later startUpdate.
     */
    public void stopAllTask() {
        while (taskList.size() != 0) {
            DownloadTask downloadTask = taskList.remove(0);
            downloadTask.stopTask();
        }

        executorService.shutdown();
        executorService = Executors.newFixedThreadPool(3);
    }

    public void initData() {
        // Each id passed here matches the entry's list position, which is the value startUpdate
        // hands to the task.
        AllFils.add(new DownEntity(0, "菜品"));
        AllFils.add(new DownEntity(1, "口味"));
        AllFils.add(new DownEntity(2, "全部做法"));
        AllFils.add(new DownEntity(3, "菜品类型"));
        AllFils.add(new DownEntity(4, "厅面楼层"));
        AllFils.add(new DownEntity(5, "出菜方式"));
        AllFils.add(new DownEntity(6, "赠送原因"));
        AllFils.add(new DownEntity(7, "退菜原因"));
        AllFils.add(new DownEntity(8, "出菜方式"));

        AllFils.add(new DownEntity(9, "单菜做法"));
        AllFils.add(new DownEntity(10, "单位"));
        startUpdate();
    }

    public void startUpdate() {
        // Every entry is registered and submitted again, including lists whose earlier task
        // already finished and removed its entry. A second startUpdate therefore repeats the calls
        // for each list.
        for (int i = 0; i < AllFils.size(); i++) {
            downloadFiles.put(i, AllFils.get(i));
            DownloadTask downloadTask = new DownloadTask(i);
            taskList.add(downloadTask);
            executorService.submit(downloadTask);
        }
    }

    class DownloadTask implements Runnable {

        /**
         * Volatile, so a stopTask from another thread is seen by the pool thread at its next loop
         * check.
         */
        private volatile boolean isWorking = false;
        private int downloadId;

        public DownloadTask(int downloadId) {
            isWorking = true;
            this.downloadId = downloadId;
        }

        public void stopTask() {
            isWorking = false;
        }

        @Override
        public void run() {
            DownLoadManger.DownEntity downEntity = downloadFiles.get(downloadId);
            // The state moves to DOWNLOADING here and to FINISH after the switch case. The check
            // at the top of the loop then ends the task, so a normal run makes one web call.
            downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_DOWNLOADING;
            Log.e("当前线程", downEntity.downloadName);
            // A task stopped during its call finishes that call and leaves this loop without the
            // cleanup branch, so its entry stays in downloadFiles marked finished.
            while (isWorking) {
                // 不再处于下载中时结束任务
                if (downEntity.downloadState != DownLoadManger.DOWNLOAD_STATE_DOWNLOADING) {
                    // Cleanup removes both the registry entry and the task, so a finished list no
                    // longer appears in downloadFiles or taskList.
                    downloadFiles.remove(downloadId);
                    taskList.remove(this);
                    isWorking = false;
                    Log.e("线程停止工作", downEntity.downloadName + "停止工作");
                    return;
                }
                switch (downloadId) {
                    case 0:
                        // Exceptions from the call are caught and logged, and the state still
                        // becomes FINISH, so a failed download ends the task like a successful
                        // one.
                        try {
                            Log.d(downEntity.downloadName + "开始时间", DateUtils.getCurrentDate());
                            // Argument values pair with the parameter-name array in order: cp_id
                            // gets BIZ_CAIPU_ID, status 1, the three filters empty strings, and
                            // Dish_Kind 9.
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListDishRelation", new String[]
                                            {"cp_id", "status", "dish_type_id", "cwlx_type", "search_code", "Dish_Kind"},
                                    Constants.BIZ_CAIPU_ID, 1, "", "", "", 9);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(downEntity.downloadName, "结束时间" + DateUtils.getCurrentDate());
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                    case 1:
                        try {
                            Log.d("1开始时间", DateUtils.getCurrentDate());
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListKouWei", new String[]{"cp_id", "status"},
                                    Constants.BIZ_CAIPU_ID, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("1", downloadId + "结束时间" + DateUtils.getCurrentDate());
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                    case 2:
                        try {
                            Log.d("2开始时间", DateUtils.getCurrentDate());
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListZuoFa", new String[]{"cp_id", "zflx_id", "status", "name"},
                                    Constants.BIZ_CAIPU_ID, "", 1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("2", downloadId + "结束时间" + DateUtils.getCurrentDate());
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                    case 3:
                        try {
                            Log.d("3开始时间", DateUtils.getCurrentDate());
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListDishType_NoChild", new String[]{"cp_id",
                                    "status"}, Constants.BIZ_CAIPU_ID, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("3", downloadId + "结束时间" + DateUtils.getCurrentDate());
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                    case 4:
                        try {
                            Log.d("4开始时间", DateUtils.getCurrentDate());
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListTingMian", new String[]{"cp_id", "status",
                                    "website"}, Constants.BIZ_CAIPU_ID, 1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("4", downloadId + "结束时间" + DateUtils.getCurrentDate());

                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;

                        break;
                    case 5:
                        Log.d("5开始时间", DateUtils.getCurrentDate());
                        try {
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListChuCaiFangShi", new String[]{"cp_id",
                                    "ifprint", "status", "name"}, Constants.BIZ_CAIPU_ID, 0, 1, "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("5", downloadId + "结束时间" + DateUtils.getCurrentDate());

                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;


                    case 6:
                        try {
                            Log.d("6开始时间", DateUtils.getCurrentDate());
                            // Cases 6 and 7 call the same method and differ only in typeid, which
                            // is 1 here and 0 in case 7.
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListTuiDanZengSong", new String[]{"cp_id",
                                    "typeid", "status", "name"}, Constants.BIZ_CAIPU_ID, 1, 1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("6", downloadId + "结束时间" + DateUtils.getCurrentDate());
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;


                    case 7:
                        try {
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListTuiDanZengSong", new String[]{"cp_id",
                                    "typeid", "status", "name"}, Constants.BIZ_CAIPU_ID, 0, 1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("7", downloadId + "个");
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;

                    case 8:
                        try {
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListChuCaiFangShi", new String[]{"cp_id",
                                    "ifprint", "status", "name"}, Constants.BIZ_CAIPU_ID, 0, 1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                    case 9:
                        try {
                            WebServiceTool.callWebservice(Constants.WEB_SERVICE_BASE, "ListDishZuoFaFull", new String[]{"cp_id", "dish_id"}, Constants
                                    .BIZ_CAIPU_ID, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                    case 10:
                        try {
                            // This list comes from a separate service whose host and port are read
                            // from SharedData when the task runs, and it is queried with the
                            // condition JD_STATUS=1.
                            WebServiceTool.callWebservice(
                                    "http://" + SharedData.ip + ":" + SharedData.port + "/webserver/WebService/ScmService.asmx",
                                    "FindEntityJsonByCondition",
                                    new String[]{"typeName", "condition", "columns"},
                                    "ERP_UNIT", " JD_STATUS=1 ", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downEntity.downloadState = DownLoadManger.DOWNLOAD_STATE_FINISH;
                        break;
                }

            }
        }
    }

    // 记录文件的下载信息
    class DownEntity {

        /**
         * Set from initData; run looks entries up by list index, which equals this id for the
         * entries initData adds.
         */
        public int downloadID;
        public String downloadName;
        /**
         * Stays 0, DOWNLOAD_STATE_NORMAL, until the task's run sets it to downloading.
         */
        public int downloadState;

        public DownEntity(int downloadID, String downloadName) {
            this.downloadID = downloadID;
            this.downloadName = downloadName;
        }
    }

}
