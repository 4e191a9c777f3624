/*
 * Drawer listener that only logs each drawer callback under the "drawer" tag and does not change
 * the drawer itself.
 */
package lorvato.hzy.app

import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

import hzy.app.networklibrary.util.LogUtil

class DrawerLogListener:DrawerLayout.DrawerListener{
    override fun onDrawerStateChanged(newState: Int) {
        // The new state is logged as the drawer layout's raw integer state constant.
        LogUtil.show("===onDrawerStateChanged===newState:$newState","drawer")
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        LogUtil.show("===onDrawerSlide=====slideOffset:$slideOffset","drawer")

    }

    override fun onDrawerClosed(drawerView: View) {
        LogUtil.show("===onDrawerClosed=====","drawer")

    }

    override fun onDrawerOpened(drawerView: View) {
        LogUtil.show("===onDrawerOpened=====","drawer")

    }

}
