package hzy.app.networklibrary.base

/**
 * 权限请求结果回调
 */
abstract class BasePermission {

    //已授权
    open fun grantPermission(name: String) {}

    //被拒绝，可再次询问
    open fun deniedAskPermission(name: String) {}

    //被拒绝且不再询问
    open fun deniedNoAskPermission(name: String) {}
}
