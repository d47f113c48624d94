/*
 * A dialog click listener that keeps, in a package-private field, the App it was built with.
 */
package in.zenmezo;

import android.content.DialogInterface;

public final class DialogOkListener
	implements android.content.DialogInterface.OnClickListener
{
	final App app;

	public DialogOkListener(App app)
	{
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
