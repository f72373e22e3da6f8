/*
 * One row of the ENTITY_CONFIG key/value table, mapped by ConfigEntityDao: a nullable
 * auto-increment id, the lookup key and its text content. A null id marks a row that has not been
 * inserted yet.
 */
package com.fennovo.vplay.dao;

//配置表
public class ConfigEntity
{
    private Long id;
    private String bindKey;
    private String content;

    public ConfigEntity()
    {

    }

    public ConfigEntity(Long id, String bindKey, String content)
    {

        this.id = id;
        this.bindKey = bindKey;
        this.content = content;
    }

    public String getBindKey()
    {
        return this.bindKey;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setBindKey(String bindKey)
    {
        this.bindKey = bindKey;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public Long getId()
    {
        return id;
    }

}
