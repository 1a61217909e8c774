package unnamed;

public interface ResultCallback {

	public void onResult(Object result);

	public void start();
}
