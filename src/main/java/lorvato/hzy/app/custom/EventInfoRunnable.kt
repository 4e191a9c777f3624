package lorvato.hzy.app.custom

import hzy.app.networklibrary.basbean.ChatInfoBean

class EventInfoRunnable(val custom: ChatActivityCustom):Runnable
{
    override fun run()
    {
        // refresh the first item whose sender id is "-888" on the UI thread
        for(i in 0 until custom.mList.size)
        {
            // Only the first match is refreshed; later items with the same sender id are left as
            // they are.
            var data:ChatInfoBean=custom.mList.get(i)
            if(data.sendUserId.toString().equals("-888"))
            {
                // The scan runs on whatever thread executes this runnable, but the adapter is only
                // touched on the UI thread.
                custom.mContext.runOnUiThread(EventInfoNotifyRunnable(this,i))
                break
            }
        }
    }
}
