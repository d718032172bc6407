import java.util.Arrays;
import java.util.List;

import com.tencent.xinge.XGPush;

/**
 * Example: calls each of XGPush's push calls and prints what the push service answered.
 * Usage: PushExample TITLE CONTENT ACCOUNT [ACCOUNT...]
 */
public class PushExample {
	public static void main(String[] args) {
		String title = args[0];
		String content = args[1];
		List<String> accounts = Arrays.asList(args).subList(2, args.length);
		XGPush push = XGPush.getInstance();
		System.out.println(push.pushSingleAccountAndriod(accounts.get(0), title, content));
		System.out.println(push.pushSingleAccountIOS(accounts.get(0), content));
		System.out.println(push.pushAccountList(accounts, title, content));
		System.out.println(push.pushAllDevice(title, content));
	}
}
