package hzy.app.networklibrary.base

/**
 * 基类订阅的事件（EventBus 要求注册的对象至少有一个 @Subscribe 方法）
 */
class BaseEvent
