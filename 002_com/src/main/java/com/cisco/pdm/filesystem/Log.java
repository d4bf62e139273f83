package com.cisco.pdm.filesystem;

public class Log
{
}
