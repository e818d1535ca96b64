/*
 * Callback that receives the updated daily transfer count as text.
 */
package cu.lestebang.utiletecsa.util.sms;

interface MessageListener
{
    void messageReceived(String message);
}
