package code.com.handyman.interfaces;

//An Interface used for firing the activity on result
public interface OnActivitylistener {
   /**
    * Receives the request code and result code of a finished activity.
    */
   public void fireactivityonresult(int request, int resultcode);
}
