package com.example.ecsywy.okhttp;

public abstract class CallBack {


    public  void onStart(){

    }

    /**
     * 完成。
     */
    public  void onCompleted(){

    }

    /**
     * 异常。
     *
     * @param e 异常信息。
     */

    public abstract void onError(Throwable e);

    /**
     * 进度。
     *
     * @param progress 进度。
     */
    public  void onProgress(int progress){

    }


    /**
     * 成功。
     *
     * @param filePath 下载文件路径。
     * @param curentLength 下载文件大小。
     */
    public abstract void onSucess(String filePath,long curentLength);
}
