/*
 * A FilterResult carrying a title, summary, type and lists of items and extras; this class has
 * only setters, so none of these values is read here.
 */
package unnamed;

import com.iflytek.viafly.filter.interfaces.FilterResult;

import java.util.List;

public class DetailFilterResult extends FilterResult
{
  private List extras;
  private List items;
  private String summary;
  private String title;
  private String type;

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

  public void setType(String type)
  {
    this.type = type;
  }
}
