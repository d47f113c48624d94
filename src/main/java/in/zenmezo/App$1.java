package in.zenmezo;

import android.content.DialogInterface;

public final class App$1
	implements android.content.DialogInterface.OnClickListener
{
	final App app;

	public App$1(App pp)
	{
		app = pp;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
