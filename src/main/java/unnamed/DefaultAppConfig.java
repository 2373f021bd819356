/*
 * Builds a new ComponentConfig on each call, with fixed text, resource names, colours, size
 * fields, one entry row and two pages, so a caller can change the result without affecting later
 * calls.
 */
package unnamed;

public final class DefaultAppConfig extends ComponentConfig
{
	public static ComponentConfig getConfig()
	{
		ComponentConfig config = new ComponentConfig();
		config.minValue = "1";
		config.maxValue = "696";
		config.label = "Star Quiz";
		config.description = "http://www.operator.example/quizapp";
		config.targetId = "6301";
		config.resourceName = "splash.png";
		config.actionCode = 0xCCCCCC;
		config.textColor = 0xCCCCCC;
		config.highlightColor = 0x99CC;
		config.borderColor = 0x6699;
		config.backColor = 0xffffff;
		config.focusColor = 0x99CC;
		config.shadowColor = 0xf771f8;
		config.selectedColor = 0x99CC;
		config.widthPercent = 0;
		config.offset = 0xf771f8;
		config.heightPercent = 0;
		config.headerStyle = 0x99CC;
		config.footerStyle = 0x6699;
		config.gradientEnd = 0x99CC;
		config.spacing = 0xCCCCCC;
		config.disabled = false;
		config.hidden = false;
		config.iconName = "test_tino.png";
		config.columns = 1;
		config.highlightStyle = 0x99CC;
		// Each entry row holds three strings; this is the only row.
		config.entries = new String[][]{
				{"action", "Send A Friend", "sendAFriend"}
		};
		
		// Pages are added in this order, proceeding page before send page.
		config.addItem(new ProceedPage());
		config.addItem(new SendFriendPage());

		return config;
	}
}
