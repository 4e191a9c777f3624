/*
 * Gson type token that carries the UpgradeInfoBean type for deserializing it.
 */
package lorvato.hzy.app

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.UpgradeInfoBean

class UpgradeInfoTypeToken:TypeToken<UpgradeInfoBean>(){
}
