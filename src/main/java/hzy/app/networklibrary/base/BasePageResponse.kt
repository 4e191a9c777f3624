package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.BasePageInfoBean

/**
 * 分页数据（与 BasePageInfoBean 为同一结构）
 */
typealias BasePageResponse<T> = BasePageInfoBean<T>
