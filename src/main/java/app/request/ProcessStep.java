/*
 * Contract for a prioritized step that takes input and runs with an AdCallback handle.
 */
package app.request;

import app.exec.api.AdCallback;

public interface ProcessStep {
    //获取队列的优先级
    int getLevel();

    //执行请求流程
    void process(AdCallback callback);

    //向客户交付结果
    void setInput(Object data);

    //获取请求的类型
    String getType();
}
