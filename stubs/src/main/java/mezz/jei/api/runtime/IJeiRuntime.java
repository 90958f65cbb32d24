// Stand-in for JEI's IJeiRuntime: what plugins reach once JEI has started.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IRecipesGui getRecipesGui();
}
