package cn.ixrira.data.pkg.trade;

/**
 * 回调接口
 */
public interface TaskCallback {
    /**
     * 执行任务调用方法
     */
    void execute();
}
