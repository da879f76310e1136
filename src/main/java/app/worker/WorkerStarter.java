package app.worker;

/**
 * 創建任務處理器
 */
public final class WorkerStarter {

    public WorkerStarter() {
        TaskWorker taskWorker = new TaskWorker();
    }

}
