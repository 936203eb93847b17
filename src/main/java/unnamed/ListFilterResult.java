/*
 * A FilterResult that carries a title, a summary, an enabled flag, item and extra lists, and a
 * channel, with a getter and a setter for each.
 */
package unnamed;

import com.iflytek.viafly.filter.interfaces.FilterResult;

import java.util.List;

public class ListFilterResult extends FilterResult
{
  private List extras;
  private List items;
  private String summary;
  private String title;
  private boolean enabled;
  private String channel;

  /**
   * Overrides FilterResult's channel accessors so that the value lives in this class's own field;
   * both overrides read and write only that field.
   */
  @Override
  public String getChannel()
  {
    return this.channel;
  }

  public List getExtras()
  {
    return this.extras;
  }

  public List getItems()
  {
    return this.items;
  }

  public String getSummary()
  {
    return this.summary;
  }

  public String getTitle()
  {
    return this.title;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  @Override
  public void setChannel(String channel)
  {
    this.channel = channel;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setExtras(List extras)
  {
    this.extras = extras;
  }

  public void setItems(List items)
  {
    this.items = items;
  }

  public void setSummary(String summary)
  {
    this.summary = summary;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
