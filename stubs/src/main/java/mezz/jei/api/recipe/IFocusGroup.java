// Stand-in for JEI's IFocusGroup: what the user looked up (the stand-in never focuses).
package mezz.jei.api.recipe;

public interface IFocusGroup {}
