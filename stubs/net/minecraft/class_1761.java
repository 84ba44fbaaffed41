// Stand-in for Minecraft's ItemGroup (class_1761) and the entries it is filled with
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1761 {
    final List<class_1792> items = new ArrayList<>();

    public void method_45421(class_1935 item) {
        items.add(item.method_8389());
    }
}
