/*
 * Tells the chat adapter row i changed; does nothing without an adapter.
 */
package lorvato.hzy.app.custom

class EventInfoNotifyRunnable(val custom: EventInfoRunnable,val i:Int):Runnable
{
    override fun run()
    {
        if(custom.custom.mAdapter!=null)
        {
            custom.custom.mAdapter?.notifyItemChanged(i)
        }
    }
}
