// Stand-in for the maker's AsyncTask: hands on to the platform's AsyncTask.
package oms.mmc.os;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
